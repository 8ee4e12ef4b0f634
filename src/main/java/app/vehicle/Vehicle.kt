/*
 * Identifies a vehicle by id, make, model and year, plus a logo path and battery flag.
 */
package app.vehicle

data class Vehicle(
        val id: String,
        val make: String,
        val model: String,
        val year: Int,
        val logoPath: String,
        val supportBattery: Boolean
)
