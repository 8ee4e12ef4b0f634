/*
 * Loads the selected vehicle's battery level into the view model's battery state and converts the
 * range to the user's distance unit. The state goes from idle to loaded, or to a failure unless
 * the authentication handler claims the error.
 */
package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class FetchBatteryLevel(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        val vehicle = viewModel.vehicleManager.getState().value ?: return
        // An earlier failure is kept while reloading, so the screen doesn't drop back to idle
        // between two failed attempts.
        if (viewModel.batteryState.value !is HomeViewModel.BatteryState.BatteryStateFailure) {
            viewModel.batteryState.value = HomeViewModel.BatteryState.BatteryStateIdle
        }
        val result = viewModel.carRepository.getBatteryLevel(vehicle.id)

        when (result) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                val battery = result.data
                // remaining is capacity times percentRemaining, e.g. 60 and 0.5 give 30; percent
                // is stored as received.
                viewModel.batteryState.value = HomeViewModel.BatteryState.BatteryStateLoaded(
                    capacityKwh = battery.capacity,
                    remaining = (battery.capacity * battery.percentRemaining),
                    percent = battery.percentRemaining,
                    distanceRemaining = UnitConverter.convertDistance(battery.range, viewModel.distanceUnit.value)
                )
            }

            is RepositoryResult.Failure -> {
                Log.w("HomeViewModel", result.exception)
                // If handleAuthenticationError returns true, state stays idle or keeps the earlier failure.
                if (!viewModel.handleAuthenticationError(result.exception)) {
                    viewModel.batteryState.value = HomeViewModel.BatteryState.BatteryStateFailure(result.exception)
                }
            }
        }
    }
}
