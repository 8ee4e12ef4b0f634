/*
 * Sends an unlock command for the given vehicle and sets unlockUiState busy around the request.
 * The outcome is posted as a text on the view model's message channel, unless an authentication
 * error is handled elsewhere.
 */
package app.home.demo

import app.vehicle.Vehicle
import errors.toMessage
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.UnlockUiState
import app.ui.main.ResourceStringLoader
import repository.RepositoryResult

internal suspend fun unlockVehicleJob(viewModel: HomeViewModel, vehicle: Vehicle) {
    viewModel.unlockUiState.value = UnlockUiState(true)

    val result = viewModel.carRepository.unlockCar(vehicleId = vehicle.id)

    // The busy flag is cleared before the result is inspected, so it resets after both success and
    // failure.
    viewModel.unlockUiState.value = UnlockUiState(false)

    when (result) {
        is RepositoryResult.CarRepositoryResultSuccess -> {
            ResourceStringLoader.sendString(
                viewModel.app,
                R.string.unlock_successfully,
                viewModel.messageChannel
            )
        }
        is RepositoryResult.Failure -> {
            // The mapped failure text is posted only when handleAuthenticationError returns false.
            if (!viewModel.handleAuthenticationError(result.exception)) {
                // trySend does not suspend, so if the channel cannot take the message, it is
                // dropped.
                viewModel.messageChannel.trySend(result.exception.toMessage(viewModel.app))
            }
        }
    }
}
