/*
 * The three charging states: charging, fully charged, or not charging.
 */
package app.vehicle

enum class ChargingState { Charging, FullyCharged, NotCharging }
