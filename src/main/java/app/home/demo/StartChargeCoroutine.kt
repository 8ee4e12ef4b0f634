package app.home.demo

import analytics.EventTracker
import analytics.events.StartChargeEvent
import repository.RepositoryResult
import errors.toMessage
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LoadingState

internal suspend fun startCharge(vm: HomeViewModel) {
    // The event is tracked before the vehicle check, so a tap is recorded even when no vehicle is
    // selected.
    EventTracker.track(StartChargeEvent(!vm.hasVehicle.value))
    val vehicle = vm.vehicleManager.getState().value
    // With no selected vehicle, the demo car charges instead and the repository is never called.
    if (vehicle === null) {
        vm.startCharging()
        return
    }
    vm.loadingState.value = LoadingState(true)
    val result = vm.carRepository.startCharge(vehicle.id)
    vm.loadingState.value = LoadingState(false)
    when (result) {
        is RepositoryResult.Failure -> {
            val telematicError = result.exception
            // When handleAuthenticationError returns false, the error falls back to a mapped message. trySend
            // does not suspend.
            if (!vm.handleAuthenticationError(telematicError)) {
                vm.messageChannel.trySend(telematicError.toMessage(vm.app))
            }
        }
        is RepositoryResult.CarRepositoryResultSuccess -> {
            vm.messageChannel.trySend(vm.app.getString(R.string.start_charge_successfully))
            vm.refreshAll()
        }
    }
}
