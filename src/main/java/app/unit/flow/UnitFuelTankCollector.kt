/*
 * Drives the fuel tank section of UnitFragment from a Boolean flow in the same way as the distance
 * collector: the flow is collected only while the lifecycle is at least STARTED, repeats are
 * optionally filtered, and each value toggles the header icon and expands or collapses
 * fuelTankGroup.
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
     * Observa la visibilidad de la sección de tanque de combustible (ViewModel -> UI)
     */
class UnitFuelTankCollector(
    private val flow: Flow<Boolean>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: UnitFragment
) {
        suspend fun collect() {
            // flowWithLifecycle stops collecting the upstream when the owner falls below STARTED
            // and starts it again once the owner is started, so values sent while stopped are not
            // applied at that time.
            val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
            val f = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
            f
                .collect(UnitFuelTankEmitter(
                    fragment
                )
                )
        }
        private class UnitFuelTankEmitter(
            private val fragment: UnitFragment
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val visible: Boolean = value
                fragment.apply {
                    binding.txtFuelTank.apply {
                        updateExpandIcon(this, visible)
                    }
                    // True expands to the height held in expandHeightFuelTank; collapseView takes
                    // no height.
                    if (visible) {
                        binding.fuelTankGroup.expandView(expandHeightFuelTank)
                    } else {
                        binding.fuelTankGroup.collapseView()
                    }
                }
            }
        }
    }
