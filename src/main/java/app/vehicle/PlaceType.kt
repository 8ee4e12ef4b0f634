/*
 * The kinds a Place can be: gas, parking, EV charging or garage.
 */
package app.vehicle

enum class PlaceType {Gas, Parking, EVCharging, Garage}
