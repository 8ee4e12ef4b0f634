/*
 * Shows or hides the speedometer's connection, demonstration, disclaimer and permission texts
 * according to a stream of screen states. collect limits the flow to the owner's started
 * lifecycle, optionally drops consecutive equal states, and passes each state to a private emitter
 * that writes to the fragment's binding.
 */
package app.speedometer.observers

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectionLabelCollector(
    private val flow: Flow<SpeedometerViewModel.SpeedometerUiState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: SpeedometerFragment
) {
    suspend fun collect() {
        val baseFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        val finalFlow = if (distinct) baseFlow.distinctUntilChanged() else baseFlow

        finalFlow.collect(ConnectionLabelEmitter(fragment))
    }

    private class ConnectionLabelEmitter(
        private val fragment: SpeedometerFragment
    ) : FlowCollector<SpeedometerViewModel.SpeedometerUiState> {

        /**
         * Each emission sets all five views, so views shown for the previous state are hidden
         * again; a state matching no branch hides every one of them.
         */
        override suspend fun emit(value: SpeedometerViewModel.SpeedometerUiState) {
            with(fragment.binding) {
                txtConnectCar.isVisible = value == SpeedometerViewModel.SpeedometerUiState.ConnectCarState
                txtDemonstration.isVisible = value == SpeedometerViewModel.SpeedometerUiState.ConnectCarState
                // This is a type check rather than equality, so any DisclaimerState instance shows
                // the disclaimer.
                txtDisclaimer.isVisible = value is SpeedometerViewModel.SpeedometerUiState.DisclaimerState
                txtRequestPermission.isVisible =
                    value == SpeedometerViewModel.SpeedometerUiState.PermissionRequiredState
                txtRequirePermission.isVisible =
                    value == SpeedometerViewModel.SpeedometerUiState.PermissionRequiredState
            }
        }
    }
}
