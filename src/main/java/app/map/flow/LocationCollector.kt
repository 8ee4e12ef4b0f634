/*
 * Shows each string from the flow as a toast on the fragment. collect() binds the flow to the
 * owner's lifecycle, so messages are handled only while it is at least STARTED. It then hands each
 * value to LocationEmitter.
 */
package app.map.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import extensions.showToast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class LocationCollector(
    val flow: Flow<String>,
    val lifecycleOwner: LifecycleOwner,
    val distinct: Boolean,
    val fragment: MapFragment,
) {
    suspend fun collect() {
        // When distinct is set, the lifecycle-bound flow goes through distinctUntilChanged before collection.
        val stateFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle).let {
            return@let if (distinct) it.distinctUntilChanged() else it
        }
        stateFlow.collect(LocationEmitter(fragment))
    }

    class LocationEmitter(private val fragment: MapFragment) : FlowCollector<String> {
        /**
         * The string is shown as it is; with distinct off, a repeated message gives a repeated
         * toast.
         */
        override suspend fun emit(value: String) {
            fragment.showToast(value)
        }

    }
}
