package com.alrotia.carmanagement.ui.connect.howtoconnect

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The brand tapped on the brand screen, and whether it goes to the store before connecting
 * (written by the action as `showStoreAfter`).
 */
data class HowToConnectFragmentArgs(val brand: String = "", val showStoreAfter: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            HowToConnectFragmentArgs(bundle.getString("brand", ""), bundle.getBoolean("showStoreAfter", false))
    }
}
