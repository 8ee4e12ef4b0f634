/*
 * Toggles charging from the current chargeState. Idle and failure states do nothing. An active
 * state starts charging unless charging is already in progress, in which case it stops charging.
 */
package app.home.demo

import androidx.lifecycle.viewModelScope
import app.vehicle.ChargingState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.ChargeState
import kotlinx.coroutines.launch

internal suspend fun onChargeClickJob(viewModel: HomeViewModel) {
    when (val s = viewModel.chargeState.value) {
        ChargeState.ChargeStateIdle,
        is ChargeState.ChargeStatusFailure -> { /* no action */
        }

        is ChargeState.ChargeStateActive -> {
            if (s.chargingState != ChargingState.Charging)
                // Start and stop run in a new coroutine in viewModelScope, so this function
                // returns without waiting for them.
                viewModel.viewModelScope.launch { startCharge(viewModel) }
            else
                viewModel.viewModelScope.launch { stopCharge(viewModel) }
        }
    }
}
