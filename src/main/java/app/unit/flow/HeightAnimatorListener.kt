/*
 * Drives a view group's height from an animator's progress, either shrinking it from a fixed size
 * down to zero or growing it from zero up to that size.
 */
package app.unit.flow

import android.animation.ValueAnimator
import android.view.ViewGroup
import kotlin.math.roundToInt

public class HeightAnimatorListener(
    private val size: Int,
    private val target: ViewGroup,
    private val mode: Int // 0 = collapse, otherwise expand
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when(mode) {
            // With size 200 at fraction 0.25, collapse gives 200 - 50 = 150 and expand gives 50;
            // reassigning layoutParams makes the new height take effect.
            0 -> target.layoutParams = target.layoutParams.apply { height = (size - (valueAnimator.animatedFraction * size)).roundToInt() }
            else -> target.layoutParams = target.layoutParams.apply { height = (valueAnimator.animatedFraction * size).roundToInt() }
        }
    }
}
