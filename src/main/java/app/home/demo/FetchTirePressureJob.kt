/*
 * Fetches the current vehicle's tire pressure from the repository and publishes it in the view
 * model's tirePressureState, converted to the selected pressure unit. An authentication error is
 * handed to handleAuthenticationError rather than shown as a failure state.
 */
package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState

internal suspend fun fetchTirePressureJob(viewModel: HomeViewModel) {
    // Without a current vehicle, nothing is fetched and the state is left unchanged.
    val vehicleId = viewModel.vehicleManager.getState().value?.id ?: return

    // A failure already shown stays until a new result arrives
    if (viewModel.tirePressureState.value !is TirePressureState.TirePressureFailure) {
        // An earlier success is reset to idle while the request runs.
        viewModel.tirePressureState.value = TirePressureState.IdleTirePressure
    }

    when (val result = viewModel.carRepository.getTirePressure(vehicleId)) {
        is RepositoryResult.CarRepositoryResultSuccess -> {
            // The unit is read when the result arrives, so a unit change made during the request
            // is applied.
            viewModel.tirePressureState.value = TirePressureState.TirePressureSuccess(
                UnitConverter.convertTirePressure(result.data, viewModel.pressureUnit.value)
            )
        }

        is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            // The failure state is set only when handleAuthenticationError returns false.
            if (!viewModel.handleAuthenticationError(result.exception)) {
                viewModel.tirePressureState.value = TirePressureState.TirePressureFailure(result.exception)
            }
        }
    }
}
