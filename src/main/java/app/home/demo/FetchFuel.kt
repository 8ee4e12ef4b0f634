/*
 * Loads the selected vehicle's fuel level into the view model's fuel state and converts the
 * remaining amount and range to the user's units before storing them. Nothing happens without a
 * selected vehicle. Otherwise the state goes to loaded or, if the authentication handler doesn't
 * claim the error, to failure.
 */
package app.home.demo

import android.util.Log
import repository.RepositoryResult
import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class FetchFuel(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        val vehicle = viewModel.vehicleManager.getState().value ?: return
        // Only a non-failure state is reset to idle, so a prior failure stays visible until a
        // fetch succeeds.
        if (viewModel.fuelState.value !is HomeViewModel.FuelState.FuelStateFailure) {
            viewModel.fuelState.value = HomeViewModel.FuelState.FuelStateIdle
        }
        val result = viewModel.carRepository.getFuel(vehicle.id)

        when (result) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                val fuel = result.data
                // Amounts in the current fuel unit; the tank is the amount over the fraction left.
                val amount = UnitConverter.convertFuelCapacity(fuel.amountRemaining, viewModel.volumeUnit.value)
                // percent is kept as received, while amount and distance are in the units read at
                // this moment.
                viewModel.fuelState.value = HomeViewModel.FuelState.FuelStateLoaded(
                    tankCapacity = HomeViewModel.FuelState.fullCapacity(amount, fuel.percentRemaining),
                    amountRemaining = amount,
                    percent = fuel.percentRemaining,
                    distanceRemaining = UnitConverter.convertDistance(fuel.range, viewModel.distanceUnit.value)
                )
            }

            is RepositoryResult.Failure -> {
                Log.w("HomeViewModel", result.exception)
                // If handleAuthenticationError returns true, state stays idle or keeps the earlier failure.
                if (!viewModel.handleAuthenticationError(result.exception)) {
                    viewModel.fuelState.value = HomeViewModel.FuelState.FuelStateFailure(result.exception)
                }
            }
        }
    }
}
