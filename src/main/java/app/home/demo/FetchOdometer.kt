/*
 * Fetches the selected vehicle's odometer and publishes it through the view model's odometer state
 * as a distance in the user's current unit. It returns early with no state change when no vehicle
 * is selected.
 */
package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class FetchOdometer(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        val vehicle = viewModel.vehicleManager.getState().value ?: return
        // Keeping OdometerFailure here means a retry that fails again never passes through idle.
        if (viewModel.odometerState.value !is HomeViewModel.OdometerState.OdometerFailure) {
            viewModel.odometerState.value = HomeViewModel.OdometerState.IdleOdometer
        }
        // Suspends on the repository call; the id comes from the vehicle read at the start.
        val result = viewModel.carRepository.getOdometer(vehicle.id)

        when (result) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                val odometer = result.data
                viewModel.odometerState.value = HomeViewModel.OdometerState.OdometerSuccess(
                    odometer = UnitConverter.convertDistance(odometer.distance, viewModel.distanceUnit.value)
                )
            }

            is RepositoryResult.Failure -> {
                Log.w("HomeViewModel", result.exception)
                // If handleAuthenticationError returns true, state stays idle or keeps the earlier failure.
                if (!viewModel.handleAuthenticationError(result.exception)) {
                    viewModel.odometerState.value = HomeViewModel.OdometerState.OdometerFailure(result.exception)
                }
            }
        }
    }
}
