/*
 * Pairs a brand name and make year with a count of cars.
 */
package app.vehicle

data class CarBrand(val name: String, val yearMake: String, val numOfCar: Int)
