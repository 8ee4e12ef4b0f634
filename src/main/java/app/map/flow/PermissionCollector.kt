/*
 * Turns each list of permission names from the lifecycle-bound flow into one request through the
 * fragment's permissionLauncher. collect() suspends for as long as the flow is being collected.
 */
package app.map.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class PermissionCollector(
    val flow: Flow<List<String>>,
    val lifecycleOwner: LifecycleOwner,
    val distinct: Boolean,
    val fragment: MapFragment,
) {
    suspend fun collect() {
        // Same chain as the other map collectors: the flow is bound to lifecycleOwner, then
        // optionally passed through distinctUntilChanged.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle)
            .let { if (distinct) it.distinctUntilChanged() else it }
            .collect(PermissionEmitter(fragment))
    }

    class PermissionEmitter(private val fragment: MapFragment) : FlowCollector<List<String>> {
        override suspend fun emit(value: List<String>) {
            // The list becomes the launcher's array input, and no launch options are passed. With
            // distinct on, the same list twice in a row is launched once, because lists compare
            // element by element.
            fragment.permissionLauncher.launch(value.toTypedArray(), null)
        }

    }
}
