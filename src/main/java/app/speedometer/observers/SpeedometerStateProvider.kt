package app.speedometer.observers

import app.vehicle.DistanceUnit
import app.vehicle.SpeedUnit
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel

/**
 * What the speedometer shows while it has no readings (no car, or no location permission), in the
 * units set; and the re-authentication message. [SpeedometerStateHolder] implements it.
 */
interface SpeedometerStateProvider {
    fun speedState(speedUnit: SpeedUnit): SpeedometerViewModel.SpeedUiState
    fun tripDistanceState(distanceUnit: DistanceUnit): SpeedometerViewModel.TotalDistanceUiState
    fun topSpeedState(speedUnit: SpeedUnit): SpeedometerViewModel.MaxSpeedUiState
    fun averageSpeedState(speedUnit: SpeedUnit): SpeedometerViewModel.AverageSpeedUiState
    fun fuelTankState(fuelTankUnit: VolumeUnit, distanceUnit: DistanceUnit): SpeedometerViewModel.FuelTankState
    fun batteryState(distanceUnit: DistanceUnit): SpeedometerViewModel.BatteryConsumptionState
    fun resetReauth(viewModel: SpeedometerViewModel)
}
