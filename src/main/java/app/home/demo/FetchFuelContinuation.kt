package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.data.UnitFormatter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class FetchFuelContinuation(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        // No current vehicle: returns without fetching.
        val vehicle = viewModel.vehicleManager.currentVehicle().value ?: return
        // A previous failure stays shown while refetching; other states reset to idle.
        if (viewModel.fuelState.value !is HomeViewModel.RemainingState.RemainingFailure) {
            viewModel.fuelState.value = HomeViewModel.RemainingState.IdleRemaining
        }
        val result = viewModel.carRepository.getFuel(vehicle.id)

        when (result) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                val fuel = result.data
                // totalCapacity carries the remaining amount, formatted in the current fuel unit.
                viewModel.fuelState.value = HomeViewModel.RemainingState.RemainingSuccess(
                    totalCapacity = UnitFormatter.formatAmount(fuel.amountRemaining, viewModel.fuelUnit.value),
                    remainingPercent = fuel.percentRemaining,
                    fuelRange = UnitFormatter.formatDistance(fuel.range, viewModel.distanceUnit.value)
                )
            }

            is RepositoryResult.Failure -> {
                Log.w("HomeViewModel", result.exception)
                // If handleError returns true, state stays idle or keeps the earlier failure.
                if (!HomeViewModel.handleError(viewModel, result.exception)) {
                    viewModel.fuelState.value = HomeViewModel.RemainingState.RemainingFailure(result.exception)
                }
            }
        }
    }
}
