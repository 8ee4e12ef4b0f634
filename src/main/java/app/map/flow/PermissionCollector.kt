package app.map.flow

import androidx.lifecycle.LifecycleOwner
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PermissionCollector(
    val flow: Flow<List<String>>,
    val lifecycleOwner: LifecycleOwner,
    val distinct: Boolean,
    val fragment: MapFragment,
) {
    suspend fun collect() {
        // Same chain as the other map collectors: the flow is bound to lifecycleOwner, then
        // optionally passed through t.c_2.e.
        v2.g_2.a(lifecycleOwner, "lifecycleOwner.lifecycle", flow, null, 2)
            .let { if (distinct) t.c_2.e(it) else it }
            .collect(PermissionEmitter(fragment))
    }

    class PermissionEmitter(private val fragment: MapFragment) : FlowCollector<List<String>> {
        override suspend fun emit(value: List<String>) {
            // Each emission asks for every listed permission in one launch. Nothing here skips
            // ones already granted.
            fragment.permissionLauncher.launch(value.toTypedArray(), null)
        }

    }
}
