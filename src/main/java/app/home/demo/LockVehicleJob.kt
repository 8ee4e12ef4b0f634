package app.home.demo

import app.vehicle.Vehicle
import app.util.ErrorMessageMapper
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LockUiState
import app.ui.main.ResourceStringLoader
import repository.RepositoryResult

internal suspend fun lockVehicleJob(viewModel: HomeViewModel, vehicle: Vehicle) {
    // The busy flag is cleared as soon as the call returns, on both success and failure, before
    // any message is posted.
    viewModel.lockUiState.value = LockUiState(true)

    val result = viewModel.repository.lockCar(vehicleId = vehicle.id)

    viewModel.lockUiState.value = LockUiState(false)

    when (result) {
        is RepositoryResult.CarRepositoryResultSuccess -> {
            // The success text goes through errorMessage, the same channel that failures use.
            ResourceStringLoader.loadString(
                viewModel.application,
                R.string.lock_successfully,
                "app.getString(R.string.lock_successfully)",
                viewModel.errorMessage
            )
        }

        is RepositoryResult.Failure -> {
            // The mapped failure text is posted only when handleError returns false.
            if (!viewModel.handleError(result.exception)) {
                viewModel.errorMessage.value =
                    ErrorMessageMapper.toMessage(result.exception, viewModel.application)
            }
        }
    }
}
