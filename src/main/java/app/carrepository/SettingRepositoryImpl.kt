/*
 * Stores the user's unit choices for tire pressure, distance and fuel volume as label strings in
 * AppPreferences and reads them back as enums. Each getter switches to the IO dispatcher, treats
 * an empty stored string as unset and returns a default (kPa, Km, l). An unrecognised string is
 * thrown inside the try, logged as a warning and also yields the default, so getters never surface
 * an error. Setters write the enum's label, and a stored value reads back only if that label
 * equals one of the strings its getter accepts.
 */
package app.carrepository

import android.util.Log
import app.vehicle.DistanceUnit
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.SettingRepository
import preferences.AppPreferences

class SettingRepositoryImpl(private val sharedPref: AppPreferences) : SettingRepository{
    override suspend fun getTirePressureUnit(): PressureUnit {
        return withContext(Dispatchers.IO) {
            try {
                // takeIf turns an empty value into null. Matching is case-sensitive, so "psi"
                // would throw and be caught, returning kPa.
                when (val value = sharedPref.tirePressureUnit().takeIf { it.isNotEmpty() }) {
                    "kPa" -> PressureUnit.kPa
                    "PSI" -> PressureUnit.PSI
                    // This branch sends null to the elvis default instead of into else, where it
                    // would be logged as an illegal value.
                    null -> null
                    else -> throw IllegalArgumentException("Illegal value: $value")
                } ?: PressureUnit.kPa
            } catch (e: Exception) {
                // The catch also covers exceptions from sharedPref itself. Any failure is logged
                // at warning level and then falls back to kPa.
                Log.w("SettingRepositoryImpl", e)
                PressureUnit.kPa
            }
        }
    }

    override suspend fun getDistanceUnit(): DistanceUnit {
        return withContext(Dispatchers.IO) {
            try {
                // Only the exact spellings "Km" and "m" are accepted; "km", for example, reaches
                // the catch and returns Km.
                when (val value = sharedPref.distanceUnit().takeIf { it.isNotEmpty() }) {
                    "Km" -> DistanceUnit.Km
                    "m" -> DistanceUnit.m
                    null -> null
                    else -> throw IllegalArgumentException("Illegal value: $value")
                } ?: DistanceUnit.Km
            } catch (e: Exception) {
                Log.w("SettingRepositoryImpl", e)
                DistanceUnit.Km
            }
        }
    }

    override suspend fun getFuelTankUnit(): VolumeUnit {
        return withContext(Dispatchers.IO) {
            try {
                // Accepted values are exactly "l" and "gal". An empty value defaults to l, and an
                // unknown one is logged and also gives l.
                when (val value = sharedPref.fuelTankUnit().takeIf { it.isNotEmpty() }) {
                    "l" -> VolumeUnit.l
                    "gal" -> VolumeUnit.gal
                    null -> null
                    else -> throw IllegalArgumentException("Illegal value: $value")
                } ?: VolumeUnit.l
            } catch (e: Exception) {
                Log.w("SettingRepositoryImpl", e)
                VolumeUnit.l
            }
        }
    }

    override suspend fun setFuelTankUnit(unit: VolumeUnit) {
        // Unlike the getters, the setters do not switch to Dispatchers.IO and run on the caller's
        // dispatcher.
        sharedPref.setFuelTankUnit(unit.label)
    }

    override suspend fun setTirePressureUnit(unit: PressureUnit) {
        sharedPref.setTirePressureUnit(unit.label)
    }

    override suspend fun setDistanceUnit(unit: DistanceUnit) {
        sharedPref.setDistanceUnit(unit.label)
    }
}
