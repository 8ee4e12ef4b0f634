package app.home.demo

import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState.BatteryStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState.FuelStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState.TirePressureSuccess

// Reloads the unit settings and converts the loaded states when any unit has changed.
internal suspend fun homeViewCreated(vm: HomeViewModel) {
    // Each previous unit is captured before its repository value overwrites it, so the comparison
    // below can tell whether anything changed.
    val prevDistanceUnit = vm.distanceUnitState.value
    vm.distanceUnitState.value = vm.settingRepository.getDistanceUnit()
    val currentDistanceUnit = vm.distanceUnitState.value
    val prevVolumeUnit = vm.volumeUnitState.value
    vm.volumeUnitState.value = vm.settingRepository.getFuelTankUnit()
    val currentVolumeUnit = vm.volumeUnitState.value
    val prevPressureUnit = vm.pressureUnitState.value
    vm.pressureUnitState.value = vm.settingRepository.getTirePressureUnit()
    val currentPressureUnit = vm.pressureUnitState.value
    // Conversion runs only when at least one unit changed. Otherwise the loaded states are kept as
    // they are and nothing is re-emitted.
    if (
        prevDistanceUnit != currentDistanceUnit ||
        prevVolumeUnit != currentVolumeUnit ||
        prevPressureUnit != currentPressureUnit
    ) {
        val odometerState = vm.odometerState.value
        // States that are not loaded successfully are left untouched, because there is no value to
        // convert.
        if (odometerState is OdometerState.OdometerSuccess) {
            vm.mutableOdometerState.value = OdometerState.OdometerSuccess(
                odometer = UnitConverter.convertDistance(odometerState.odometer, currentDistanceUnit)
            )
        }
        val fuelState = vm.fuelState.value
        if (fuelState is FuelStateLoaded) {
            // copy keeps the other loaded fields, such as reserve. Only capacity and distance are
            // converted.
            vm.mutableFuelState.value = fuelState.copy(
                fuelCapacity = UnitConverter.convertFuelCapacity(
                    fuelState.fuelCapacity, currentVolumeUnit
                ),
                distance = UnitConverter.convertDistance(
                    fuelState.distance, currentDistanceUnit
                )
            )
        }
        val batteryState = vm.batteryState.value
        if (batteryState is BatteryStateLoaded) {
            vm.mutableBatteryState.value = batteryState.copy(
                distance = UnitConverter.convertDistance(
                    batteryState.distance, currentDistanceUnit
                )
            )
        }
        val tirePressureState = vm.tirePressureState.value
        // Tire pressure depends only on the pressure unit. A change of distance or volume unit
        // still rewrites it with the same unit.
        if (tirePressureState is TirePressureSuccess) {
            vm.mutableTirePressureState.value = TirePressureSuccess(
                tirePressure = UnitConverter.convertTirePressure(
                    tirePressureState.tirePressure, currentPressureUnit
                )
            )
        }
    }
}
