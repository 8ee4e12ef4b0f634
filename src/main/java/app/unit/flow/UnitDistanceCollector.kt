/*
 * Keeps the distance section of UnitFragment in step with a Boolean flow: collect() limits
 * collection to when the lifecycle owner is at least STARTED, optionally drops repeated values,
 * and passes each value to a private FlowCollector that updates the header icon and expands or
 * collapses the group.
 */
package app.unit.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import util.collapseView
import util.expandView

    /**
     * Observa la visibilidad de la sección de distancia (ViewModel -> UI)
     */
    class UnitDistanceCollector(
        private val flow: Flow<Boolean>,
        private val lifecycleOwner: LifecycleOwner,
        private val distinct: Boolean,
        private val fragment: UnitFragment
        ) {
        /**
         * Suspends until the flow completes or the calling coroutine is cancelled, so it must be
         * launched in a coroutine.
         */
        suspend fun collect() {
            val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
            // With distinct true, emissions true, true, false reach emit as true, false.
            val f = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
            f
                .collect(UnitDistanceEmitter(
                    fragment
                    )
                )
        }
        private class UnitDistanceEmitter(
            private val fragment: UnitFragment
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val visible: Boolean = value
                fragment.apply {
                    binding.txtDistance.apply {
                        updateExpandIcon(this, visible)
                    }
                    if (visible) {
                        binding.distanceGroup.expandView(expandHeightDistance)
                    } else {
                        binding.distanceGroup.collapseView()
                    }
                }
            }
        }
    }
