package app.home.demo

import analytics.EventTracker
import analytics.events.StartChargeEvent
import repository.RepositoryResult
import app.result.ErrorMessageMapper
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LoadingState

internal suspend fun startCharge(vm: HomeViewModel) {
    // The event is tracked before the vehicle check, so a tap is recorded even when no vehicle is
    // selected.
    EventTracker.track(StartChargeEvent(vm.demoMode.value))
    val vehicle = vm.vehicleHolder.selectedVehicle().value
    // With no selected vehicle, the vehicle is loaded instead and the repository is never called.
    if (vehicle === null) {
        vm.loadVehicleForStart()
        return
    }
    vm.loadingState.value = LoadingState(true)
    val result = vm.carRepository.startCharge(vehicle.id)
    vm.loadingState.value = LoadingState(false)
    when (result) {
        is RepositoryResult.Failure -> {
            val telematicError = result.exception
            // When handleError returns false, the error falls back to a mapped message. trySend
            // does not suspend.
            if (!vm.handleError(telematicError)) {
                vm.messages.trySend(ErrorMessageMapper.map(telematicError, vm.app))
            }
        }
        is RepositoryResult.CarRepositoryResultSuccess -> {
            vm.messages.trySend(vm.app.getString(R.string.start_charge_successfully))
            vm.refresh()
        }
    }
}
