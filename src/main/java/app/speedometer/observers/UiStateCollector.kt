/*
 * Collects a flow of message strings only while the lifecycle owner is at least STARTED and can
 * drop consecutive repeats. It shows each message as a snackbar in the speedometer fragment.
 * collect suspends until the flow completes or its coroutine is cancelled.
 */
package app.speedometer.observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import extensions.showSnackbar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class UiStateCollector(
    private val flow: Flow<String>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinctUpdates: Boolean,
    private val fragment: SpeedometerFragment
) {
    suspend fun collect() {
        val currentFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        // With distinctUpdates, the sequence "A", "A", "B" shows only "A" then "B".
        val sourceFlow = if (distinctUpdates) currentFlow.distinctUntilChanged() else currentFlow
        sourceFlow.collect(UiStateEmitter(fragment))
    }

    /**
     * Holds the fragment until collection ends.
     */
    private class UiStateEmitter(
        private val fragment: SpeedometerFragment
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            fragment.showSnackbar(message = value)
        }
    }
}
