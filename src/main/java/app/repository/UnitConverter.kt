/*
 * Converts readings with fixed factors and returns a new reading in the target unit, or the same
 * object when it is already in that unit. Going toward miles, mph, gallons or PSI multiplies by
 * the factor, and going back divides by it.
 */
package app.repository

import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.FuelCapacity
import app.vehicle.PressureUnit
import app.vehicle.Speed
import app.vehicle.SpeedUnit
import app.vehicle.TirePressure
import app.vehicle.VolumeUnit

/** Converts readings between the units of the settings: km and miles (km/h and mph), litres and gallons, kPa and PSI. */
object UnitConverter {
    const val MILES_PER_KM = 0.621371f
    const val GALLONS_PER_LITRE = 0.264172f
    private const val PSI_PER_KPA = 0.145038f

    fun convertDistance(distance: Distance, unit: DistanceUnit): Distance = when {
        distance.unit == unit -> distance
        // Any target other than DistanceUnit.m takes the divide branch; e.g. 10 miles to km gives
        // 10 / 0.621371, about 16.09.
        unit == DistanceUnit.m -> Distance(distance.value * MILES_PER_KM, unit)
        else -> Distance(distance.value / MILES_PER_KM, unit)
    }

    fun convertSpeed(speed: Speed, unit: SpeedUnit): Speed = when {
        speed.unit == unit -> speed
        // Speed reuses the distance factor, so 100 km/h becomes about 62.14 mph.
        unit == SpeedUnit.mph -> Speed(speed.value * MILES_PER_KM, unit)
        else -> Speed(speed.value / MILES_PER_KM, unit)
    }

    /** The speed unit of a distance unit: km/h for km, mph for miles. */
    fun toSpeedUnit(unit: DistanceUnit): SpeedUnit = if (unit == DistanceUnit.m) SpeedUnit.mph else SpeedUnit.KmH

    fun convertFuelCapacity(capacity: FuelCapacity, unit: VolumeUnit): FuelCapacity = when {
        capacity.unit == unit -> capacity
        unit == VolumeUnit.gal -> FuelCapacity(capacity.value * GALLONS_PER_LITRE, unit)
        else -> FuelCapacity(capacity.value / GALLONS_PER_LITRE, unit)
    }

    fun convertTirePressure(pressure: TirePressure, unit: PressureUnit): TirePressure {
        if (pressure.unit == unit) return pressure
        // 1 / PSI_PER_KPA is about 6.895 kPa per PSI. All four tyres get the same factor, so 32
        // PSI becomes about 220.6 kPa.
        val factor = if (unit == PressureUnit.PSI) PSI_PER_KPA else 1 / PSI_PER_KPA
        return TirePressure(
            pressure.frontLeft * factor, pressure.frontRight * factor,
            pressure.backLeft * factor, pressure.backRight * factor, unit
        )
    }
}
