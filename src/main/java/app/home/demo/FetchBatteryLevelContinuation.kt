package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.data.UnitFormatter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class FetchBatteryLevelContinuation(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        // No current vehicle: returns without fetching.
        val vehicle = viewModel.vehicleManager.currentVehicle().value ?: return
        // A previous failure stays shown while refetching; other states reset to idle.
        if (viewModel.batteryState.value !is HomeViewModel.BatteryState.BatteryFailure) {
            viewModel.batteryState.value = HomeViewModel.BatteryState.IdleBattery
        }
        val result = viewModel.carRepository.getBatteryLevel(vehicle.id)

        when (result) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                val battery = result.data
                // remainingCapacity is the plain product: capacity 80 times percentRemaining 0.5
                // gives 40.
                viewModel.batteryState.value = HomeViewModel.BatteryState.BatterySuccess(
                    totalCapacity = battery.capacity,
                    remainingCapacity = (battery.capacity * battery.percentRemaining),
                    remainingPercent = battery.percentRemaining,
                    batteryRange = UnitFormatter.formatDistance(battery.range, viewModel.distanceUnit.value)
                )
            }

            is RepositoryResult.Failure -> {
                Log.w("HomeViewModel", result.exception)
                // If handleError returns true, state stays idle or keeps the earlier failure.
                if (!HomeViewModel.handleError(viewModel, result.exception)) {
                    viewModel.batteryState.value = HomeViewModel.BatteryState.BatteryFailure(result.exception)
                }
            }
        }
    }
}
