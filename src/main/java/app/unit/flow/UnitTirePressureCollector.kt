/*
 * Shows or hides the tire pressure section of UnitFragment from a Boolean flow that is collected
 * only while the lifecycle owner is at least STARTED, with repeats optionally dropped. Instead of
 * expanding or collapsing, each change fades the alpha of tirePressureGroup with a view property
 * animation, sets the view's tag to true, and passes a ViewVisibilityRunnable to run when the fade
 * ends.
 */
package app.unit.flow

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import util.isAnimating

    /**
     * Observa la visibilidad de la sección de presión de neumáticos (ViewModel -> UI)
     */
class UnitTirePressureCollector(
    private val flow: Flow<Boolean>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: UnitFragment
) {
        suspend fun collect() {
            val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
            val f = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
            f.collect(UnitTirePressureEmitter(
                    fragment
                )
                )
        }
        private class UnitTirePressureEmitter(
            private val fragment: UnitFragment
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val visible: Boolean = value
                fragment.apply {
                    binding.txtTirePressure.apply {
                        updateExpandIcon(this, visible)
                    }

                    if (visible) {
                        binding.tirePressureGroup.apply {
                            // A value that arrives while the group is animating, or that asks for
                            // the state the group already has, is ignored. For example, true while
                            // the group is GONE and idle makes it VISIBLE at alpha 0, then fades
                            // it to 1.
                            if (!isAnimating() && visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                                alpha = 0f
                                tag = true
                                animate()
                                    .alpha(1f)
                                    .withEndAction(ViewVisibilityRunnable(this, 1))
                                    .start()
                            }
                        }
                    } else {
                        binding.tirePressureGroup.apply {
                            // The fade out only animates alpha to 0 and passes 0 to the end
                            // action; visibility is not set here.
                            if (!isAnimating() && visibility != View.GONE) {
                                tag = true
                                animate()
                                    .alpha(0f)
                                    .withEndAction(ViewVisibilityRunnable(this, 0))
                                    .start()
                            }
                        }
                    }
                }
            }
        }
    }
