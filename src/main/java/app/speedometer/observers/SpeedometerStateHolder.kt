/*
 * Supplies SpeedometerStateProvider with constant speedometer UI states built from hard-coded
 * sample values. Each sample is a lazy property reached through a plain getter. Each provider
 * override compares the requested unit with the sample's own unit. It then returns either that
 * same instance or a copy whose figures pass through UnitConverter or its constants. Nothing is
 * written after creation, so repeated calls with the same unit return the same objects.
 * resetReauth is the only member that does not touch the samples.
 */
package app.speedometer.observers

import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.Speed
import app.vehicle.SpeedUnit
import app.vehicle.VolumeUnit
import app.repository.UnitConverter

/**
 * Holds fixed sample states. Each state method returns the stored state when the unit already
 * matches, and otherwise a converted copy.
 */
class SpeedometerStateHolder : SpeedometerStateProvider {

    /**
     * Each sample is created on first access and then kept, so the matching-unit branches below
     * hand out one shared instance instead of a new object per call.
     */
    private val zeroSpeed by lazy { SpeedometerViewModel.AverageSpeedUiState(Speed(0f, SpeedUnit.KmH)) }
    private val zeroDistance by lazy { SpeedometerViewModel.TotalDistanceUiState(Distance(0f, DistanceUnit.Km)) }
    private val topSpeed by lazy { SpeedometerViewModel.MaxSpeedUiState(Speed(90f, SpeedUnit.KmH)) }
    private val speed45 by lazy { SpeedometerViewModel.SpeedUiState(Speed(45f, SpeedUnit.KmH)) }
    /**
     * The branches in fuelTankState treat litres and Km as this sample's own units, since those
     * are the ones they leave unscaled; changing these units means changing those branches too.
     */
    private val fuelTank by lazy { SpeedometerViewModel.FuelTankState.Success(52.6f, 10.6f, VolumeUnit.l, DistanceUnit.Km) }
    private val tripDistance by lazy { SpeedometerViewModel.TotalDistanceUiState(Distance(5f, DistanceUnit.Km)) }
    /** The battery's sample: 5 per distance unit, 2 per hour. */
    private val battery by lazy { SpeedometerViewModel.BatteryConsumptionState.Success(5f, 2f, DistanceUnit.Km) }

    fun getSpeedState(): SpeedometerViewModel.SpeedUiState = speed45

    fun getTripDistanceState(): SpeedometerViewModel.TotalDistanceUiState = tripDistance

    fun getFuelTankState(): SpeedometerViewModel.FuelTankState.Success = fuelTank

    fun getTopSpeedState(): SpeedometerViewModel.MaxSpeedUiState = topSpeed

    fun getZeroSpeedState(): SpeedometerViewModel.AverageSpeedUiState = zeroSpeed

    fun getZeroDistanceState(): SpeedometerViewModel.TotalDistanceUiState = zeroDistance

    /**
     * The first branch tests equality against the sample's unit rather than a constant. Any other
     * unit goes through UnitConverter.convertSpeed, and copy keeps every other field as stored.
     */
    override fun speedState(speedUnit: SpeedUnit): SpeedometerViewModel.SpeedUiState =
        when (speedUnit) {
            getSpeedState().speed.unit -> getSpeedState()
            else -> getSpeedState().copy(speed = UnitConverter.convertSpeed(getSpeedState().speed, speedUnit))
        }

    override fun tripDistanceState(distanceUnit: DistanceUnit): SpeedometerViewModel.TotalDistanceUiState =
        when (distanceUnit) {
            getTripDistanceState().distance.unit -> getTripDistanceState()
            // 0.621371 miles per km, so 5 km becomes about 3.107 mi.
            else -> getTripDistanceState().copy(UnitConverter.convertDistance(getTripDistanceState().distance, distanceUnit))
        }

    /** The battery's sample per distance converted like the trip; its hourly share has no unit. */
    override fun batteryState(distanceUnit: DistanceUnit): SpeedometerViewModel.BatteryConsumptionState =
        when (distanceUnit) {
            // This when has no else, so it compiles only while Km and m cover every DistanceUnit
            // value; with the sample in Km, a Km request ends here.
            battery.distanceUnit -> battery
            DistanceUnit.Km -> battery.copy(batteryPercentPerDistance = battery.batteryPercentPerDistance / UnitConverter.MILES_PER_KM, distanceUnit = distanceUnit)
            // Only batteryPercentPerDistance is rescaled and distanceUnit relabelled; copy carries
            // the per-hour figure over untouched.
            DistanceUnit.m -> battery.copy(batteryPercentPerDistance = battery.batteryPercentPerDistance * UnitConverter.MILES_PER_KM, distanceUnit = distanceUnit)
        }

    override fun fuelTankState(fuelTankUnit: VolumeUnit, distanceUnit: DistanceUnit): SpeedometerViewModel.FuelTankState =
        when {
            // The stored state is returned only when both units match. Otherwise the two figures
            // are converted separately.
            fuelTankUnit == getFuelTankState().fuelUnit && distanceUnit == getFuelTankState().distanceUnit -> getFuelTankState()
            else -> getFuelTankState().copy(
                fuelPerDistance =  when (distanceUnit) {
                    // The per-distance figure depends only on distanceUnit, and the per-hour
                    // figure only on fuelTankUnit. Km and l keep the stored figure, while m and
                    // gal scale it by MILES_PER_KM or GALLONS_PER_LITRE.
                    DistanceUnit.Km -> getFuelTankState().fuelPerDistance
                    DistanceUnit.m -> getFuelTankState().fuelPerDistance * UnitConverter.MILES_PER_KM
                },
                fuelPerHour = when (fuelTankUnit) {
                    VolumeUnit.l -> getFuelTankState().fuelPerHour
                    VolumeUnit.gal -> getFuelTankState().fuelPerHour * UnitConverter.GALLONS_PER_LITRE
                },
                fuelUnit = fuelTankUnit, distanceUnit = distanceUnit)
        }

    override fun topSpeedState(speedUnit: SpeedUnit): SpeedometerViewModel.MaxSpeedUiState =
        when (speedUnit) {
            getTopSpeedState().speed.unit -> getTopSpeedState()
            else -> getTopSpeedState().copy(UnitConverter.convertSpeed(getTopSpeedState().speed, speedUnit))
        }

    /**
     * Built on the 0 KmH sample, so a KmH request gets the stored instance back.
     */
    override fun averageSpeedState(speedUnit: SpeedUnit): SpeedometerViewModel.AverageSpeedUiState =
        when (speedUnit) {
            getZeroSpeedState().speed.unit -> getZeroSpeedState()
            else -> getZeroSpeedState().copy(UnitConverter.convertSpeed(getZeroSpeedState().speed, speedUnit))
        }

    /**
     * Not part of the provider; it applies the same match-or-convert rule to the 0 Km distance
     * sample.
     */
    fun withZeroDistanceUnit(distanceUnit: DistanceUnit): SpeedometerViewModel.TotalDistanceUiState =
        when (distanceUnit) {
            getZeroDistanceState().distance.unit -> getZeroDistanceState()
            else -> getZeroDistanceState().copy(UnitConverter.convertDistance(getZeroDistanceState().distance, distanceUnit))
        }

    /**
     * Builds a ResetReauthAction for the given view model and calls it at once through its invoke
     * operator, returning whatever that call returns.
     */
    override fun resetReauth(viewModel: SpeedometerViewModel) = ResetReauthAction(viewModel)()
}
