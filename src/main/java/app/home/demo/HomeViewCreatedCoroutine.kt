/*
 * Works directly on a HomeViewModel's state flows. The three unit flows (distance, volume and
 * pressure) are refreshed from settingRepository, and the odometer, fuel, battery and tire
 * pressure flows are rewritten in place with converted values. States that are not in their loaded
 * or success form are left untouched.
 */
package app.home.demo

import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState.BatteryStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState.FuelStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState.TirePressureSuccess

// Reloads the unit settings and converts the loaded states when any unit has changed.
internal suspend fun homeViewCreated(vm: HomeViewModel) {
    // Each previous value must be read before the setting is written into its flow. Reading it
    // afterwards would make prev and current equal and skip all conversion.
    val prevDistanceUnit = vm.distanceUnit.value
    vm.distanceUnit.value = vm.settingRepository.getDistanceUnit()
    val currentDistanceUnit = vm.distanceUnit.value
    val prevVolumeUnit = vm.volumeUnit.value
    vm.volumeUnit.value = vm.settingRepository.getFuelTankUnit()
    val currentVolumeUnit = vm.volumeUnit.value
    val prevPressureUnit = vm.pressureUnit.value
    vm.pressureUnit.value = vm.settingRepository.getTirePressureUnit()
    val currentPressureUnit = vm.pressureUnit.value
    // For example, Km, l and PSI both before and after means nothing is rewritten. A change in any
    // one of the units converts all four states, each to its own current unit.
    if (
        prevDistanceUnit != currentDistanceUnit ||
        prevVolumeUnit != currentVolumeUnit ||
        prevPressureUnit != currentPressureUnit
    ) {
        // Any other odometer state is left as it is; only the odometer distance is converted.
        val odometerState = vm.odometerState.value
        if (odometerState is OdometerState.OdometerSuccess) {
            vm.odometerState.value = OdometerState.OdometerSuccess(
                odometer = UnitConverter.convertDistance(odometerState.odometer, currentDistanceUnit)
            )
        }
        val fuelState = vm.fuelState.value
        if (fuelState is FuelStateLoaded) {
            // copy keeps the percentage. Capacity, amount and distance are converted.
            vm.fuelState.value = fuelState.copy(
                tankCapacity = UnitConverter.convertFuelCapacity(
                    fuelState.tankCapacity, currentVolumeUnit
                ),
                amountRemaining = UnitConverter.convertFuelCapacity(fuelState.amountRemaining, currentVolumeUnit),
                distanceRemaining = UnitConverter.convertDistance(
                    fuelState.distanceRemaining, currentDistanceUnit
                )
            )
        }
        // Only distanceRemaining is converted; capacity, remaining energy and percent are kept by
        // copy.
        val batteryState = vm.batteryState.value
        if (batteryState is BatteryStateLoaded) {
            vm.batteryState.value = batteryState.copy(
                distanceRemaining = UnitConverter.convertDistance(
                    batteryState.distanceRemaining, currentDistanceUnit
                )
            )
        }
        // This is rebuilt rather than copied, so the converted TirePressure replaces the old one
        // whole.
        val tirePressureState = vm.tirePressureState.value
        if (tirePressureState is TirePressureSuccess) {
            vm.tirePressureState.value = TirePressureSuccess(
                tirePressure = UnitConverter.convertTirePressure(
                    tirePressureState.tirePressure, currentPressureUnit
                )
            )
        }
    }
}
