/*
 * Builds the navigation action from the how-to-connect page back to the brand screen, passing the
 * chosen mode under the argument key "mode".
 */
package com.alrotia.carmanagement.ui.connect.howtoconnect

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.connect.selectbrand.Mode

object HowToConnectFragmentDirections {
    /** Back to the brand screen, in [mode]. */
    fun toSelectMode(mode: Mode): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.toSelectMode
        override fun getArguments() = bundleOf("mode" to mode)
    }
}
