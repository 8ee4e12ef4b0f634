/*
 * Finishes a visibility or height transition on a view group. Every mode sets the tag to false.
 * Modes 0 and 2 run the same steps: they hide the view and reset its height. Mode 1 only clears
 * the tag, and any other mode resets the height but leaves visibility alone.
 */
package app.unit.flow

import android.view.View
import android.view.ViewGroup

// mode: 0 = fade out, 1 = fade in, 2 = collapse, otherwise expand
public class ViewVisibilityRunnable(
    private val view: ViewGroup,
    private val mode: Int
) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                view.tag = false
                view.visibility = View.GONE
                // Replacing a fixed pixel height, such as one set by HeightAnimatorListener, lets
                // the view measure to its content the next time it is shown.
                view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
            1 -> {
                view.tag = false
            }
            2 -> {
                view.tag = false
                view.visibility = View.GONE
                view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
            else -> {
                view.tag = false
                view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        }
    }
}
