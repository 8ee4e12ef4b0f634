package app.map.flow

import androidx.lifecycle.LifecycleOwner
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import extensions.showToast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(
    val flow: Flow<String>,
    val lifecycleOwner: LifecycleOwner,
    val distinct: Boolean,
    val fragment: MapFragment,
) {
    suspend fun collect() {
        // When distinct is set, the lifecycle-bound flow goes through t.c_2.e before collection.
        val stateFlow = v2.g_2.a(lifecycleOwner, "lifecycleOwner.lifecycle", flow, null, 2).let {
            return@let if (distinct) t.c_2.e(it) else it
        }
        stateFlow.collect(LocationEmitter(fragment))
    }

    class LocationEmitter(private val fragment: MapFragment) : FlowCollector<String> {
        /**
         * Each emitted string is shown as a toast on fragment.
         */
        override suspend fun emit(value: String) {
            fragment.showToast(value)
        }

    }
}
