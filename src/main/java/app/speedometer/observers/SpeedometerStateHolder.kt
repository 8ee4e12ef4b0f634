package app.speedometer.observers

import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.Speed
import app.vehicle.SpeedUnit
import app.vehicle.VolumeUnit
import repository.UnitConverter

/**
 * Holds fixed sample states. Each with* method returns the stored state when the unit already
 * matches, and otherwise a converted copy.
 */
class SpeedometerStateHolder : SpeedometerStateProvider {

    /**
     * Lazy, so each state is built once on first use and then reused.
     */
    private val zeroSpeed by lazy { SpeedometerViewModel.SpeedState2(Speed(0f, SpeedUnit.KmH)) }
    private val zeroDistance by lazy { SpeedometerViewModel.DistanceState2(Distance(0f, DistanceUnit.Km)) }
    private val topSpeed by lazy { SpeedometerViewModel.TopSpeedState(Speed(90f, SpeedUnit.KmH)) }
    private val speed45 by lazy { SpeedometerViewModel.SpeedState(Speed(45f, SpeedUnit.KmH)) }
    private val fuelTank by lazy { SpeedometerViewModel.FuelTankState.FuelTankValues(52.6f, 10.6f, VolumeUnit.l, DistanceUnit.Km) }
    private val tripDistance by lazy { SpeedometerViewModel.DistanceState.DistanceStateValues(5f, 2f, DistanceUnit.Km) }

    fun getSpeedState(): SpeedometerViewModel.SpeedState = speed45

    fun getTripDistanceState(): SpeedometerViewModel.DistanceState.DistanceStateValues = tripDistance

    fun getFuelTankState(): SpeedometerViewModel.FuelTankState.FuelTankValues = fuelTank

    fun getTopSpeedState(): SpeedometerViewModel.TopSpeedState = topSpeed

    fun getZeroSpeedState(): SpeedometerViewModel.SpeedState2 = zeroSpeed

    fun getZeroDistanceState(): SpeedometerViewModel.DistanceState2 = zeroDistance

    override fun withSpeedUnit(speedUnit: SpeedUnit): SpeedometerViewModel.SpeedState =
        when (speedUnit) {
            // The stored unit is compared by equality. A match returns the same instance without
            // converting.
            getSpeedState().speed.unit -> getSpeedState()
            else -> getSpeedState().copy(speed = UnitConverter.convertSpeed(getSpeedState().speed, speedUnit))
        }

    override fun withDistanceUnit(distanceUnit: DistanceUnit): SpeedometerViewModel.DistanceState =
        when (distanceUnit) {
            getTripDistanceState().distanceUnit -> getTripDistanceState()
            else -> getTripDistanceState().copy(
                totalDistance = when (distanceUnit) {
                    DistanceUnit.Km -> getTripDistanceState().totalDistance
                    // 0.621371 miles per km, so 5 km becomes about 3.107 mi. Only totalDistance is
                    // converted here.
                    DistanceUnit.Mile -> getTripDistanceState().totalDistance * 0.621371f
                },
                distanceUnit = distanceUnit)
        }

    override fun withFuelTankUnits(fuelTankUnit: VolumeUnit, distanceUnit: DistanceUnit): SpeedometerViewModel.FuelTankState =
        when {
            // The stored state is returned only when both units match. Otherwise range and
            // fuelLeft are converted separately.
            fuelTankUnit == getFuelTankState().fuelTankUnit && distanceUnit == getFuelTankState().distanceUnit -> getFuelTankState()
            else -> getFuelTankState().copy(
                range =  when (distanceUnit) {
                    DistanceUnit.Km -> getFuelTankState().range
                    // 0.621371 miles per km, so 100 km becomes 62.1371 mi.
                    DistanceUnit.Mile -> getFuelTankState().range * 0.621371f
                },
                fuelLeft = when (fuelTankUnit) {
                    VolumeUnit.l -> getFuelTankState().fuelLeft
                    // 0.264172 gallons per litre, so 10 l becomes 2.64172 gal.
                    VolumeUnit.gallon -> getFuelTankState().fuelLeft * 0.264172f
                },
                fuelTankUnit = fuelTankUnit, distanceUnit = distanceUnit)
        }

    override fun withTopSpeedUnit(speedUnit: SpeedUnit): SpeedometerViewModel.TopSpeedState =
        when (speedUnit) {
            getTopSpeedState().speed.unit -> getTopSpeedState()
            else -> getTopSpeedState().copy(UnitConverter.convertSpeed(getTopSpeedState().speed, speedUnit))
        }

    override fun withZeroSpeedUnit(speedUnit: SpeedUnit): SpeedometerViewModel.SpeedState2 =
        when (speedUnit) {
            getZeroSpeedState().speed.unit -> getZeroSpeedState()
            else -> getZeroSpeedState().copy(UnitConverter.convertSpeed(getZeroSpeedState().speed, speedUnit))
        }

    override fun withZeroDistanceUnit(distanceUnit: DistanceUnit): SpeedometerViewModel.DistanceState2 =
        when (distanceUnit) {
            getZeroDistanceState().distance.unit -> getZeroDistanceState()
            else -> getZeroDistanceState().copy(UnitConverter.convertDistance(getZeroDistanceState().distance, distanceUnit))
        }
}
