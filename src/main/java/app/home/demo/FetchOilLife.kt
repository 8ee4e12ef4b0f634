/*
 * Fetches the selected vehicle's oil percentage and puts it in the view model's oil life state as
 * display text. Failures are logged and stored unless the authentication handler takes them.
 */
package app.home.demo

import android.util.Log
import repository.RepositoryResult
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class FetchOilLife(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        val vehicle = viewModel.vehicleManager.getState().value ?: return
        // A prior PercentageFailure is not cleared before the request; it is replaced only by a
        // success or a new failure.
        if (viewModel.oilLifeState.value !is HomeViewModel.PercentageState.PercentageFailure) {
            viewModel.oilLifeState.value = HomeViewModel.PercentageState.IdlePercentage
        }
        when (val result = viewModel.carRepository.getOilPercentage(vehicle.id)) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                // The raw value is formatted into the engine_oil_life_format string, so the state
                // holds text, not a number.
                val oilText = viewModel.app.getString(R.string.engine_oil_life_format, result.data)
                viewModel.oilLifeState.value = HomeViewModel.PercentageState.PercentageSuccess(oilText)
            }

            is RepositoryResult.Failure -> {
                Log.w("HomeViewModel", result.exception)
                // If handleAuthenticationError returns true, state stays idle or keeps the earlier failure.
                if (!viewModel.handleAuthenticationError(result.exception)) {
                    viewModel.oilLifeState.value = HomeViewModel.PercentageState.PercentageFailure(result.exception)
                }
            }
        }
    }
}
