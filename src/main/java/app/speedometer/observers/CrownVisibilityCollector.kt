/*
 * Toggles the crown image on the speedometer screen from a Boolean flow, gathered only while the
 * lifecycle owner is at least started and, when distinct is set, only when the value changes.
 */
package app.speedometer.observers

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class CrownVisibilityCollector(
    private val flow: Flow<Boolean>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: SpeedometerFragment
) {
    suspend fun collect() {
        val baseFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        val finalFlow = if (distinct) baseFlow.distinctUntilChanged() else baseFlow

        finalFlow.collect(CrownVisibilityEmitter(fragment))
    }

    private class CrownVisibilityEmitter(
        private val fragment: SpeedometerFragment
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            fragment.binding.imgCrown.apply {
                // The flag is inverted: true hides the crown with INVISIBLE, which keeps its
                // layout space, while false shows it.
                visibility = if (value) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
