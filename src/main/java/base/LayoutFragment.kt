package base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A fragment that shows the layout it is given. */
open class LayoutFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
