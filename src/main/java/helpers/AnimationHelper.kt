package helpers

import android.view.View
import util.isAnimating

object AnimationHelper {
    /** True while [view] is expanding or collapsing. */
    @JvmStatic
    fun isBusy(view: View): Boolean = view.isAnimating()
}
