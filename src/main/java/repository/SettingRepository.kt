package repository

import app.vehicle.DistanceUnit
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit

/**
 * The units the user picked for distances, fuel volumes and tire pressures.
 */
interface SettingRepository {
    suspend fun getTirePressureUnit(): PressureUnit
    suspend fun getDistanceUnit(): DistanceUnit
    suspend fun getFuelTankUnit(): VolumeUnit
    suspend fun setFuelTankUnit(unit: VolumeUnit)
    suspend fun setTirePressureUnit(unit: PressureUnit)
    suspend fun setDistanceUnit(unit: DistanceUnit)
}
