package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.repository.TirePressureMapper
import app.vehicle.Vehicle
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState

/**
 * Returns without touching any state when there is no current vehicle, since there is no id to
 * query.
 */
internal suspend fun fetchTirePressureJob(viewModel: HomeViewModel) {
    val vehicleId = (viewModel.vehicleState.currentVehicle().value as Vehicle?)?.id ?: return

    // A failure already shown stays until a new result arrives
    if (viewModel.tirePressureState.value !is TirePressureState.TirePressureFailure) {
        viewModel.tirePressureState.value = TirePressureState.IdleTirePressure
    }

    // The mapper also gets the fuel state as it stands when the result arrives.
    when (val result = viewModel.repository.getTirePressure(vehicleId)) {
        is RepositoryResult.CarRepositoryResultSuccess -> {
            viewModel.tirePressureState.value = TirePressureState.TirePressureSuccess(
                TirePressureMapper.map(
                    result.data,
                    viewModel.fuelState.value
                )
            )
        }

        is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            // The failure state is set only when handleError returns false for this message.
            if (!viewModel.handleError(result.exception)) {
                viewModel.tirePressureState.value = TirePressureState.TirePressureFailure(result.exception)
            }
        }
    }
}
