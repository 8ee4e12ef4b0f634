package common

import android.os.Bundle
import androidx.navigation.NavArgs

/** The model list's brand and country, as the brand screen's action writes them. */
data class SelectCarModelFragmentArgs(val brand: String = "", val country: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            SelectCarModelFragmentArgs(bundle.getString("carBrand", ""), bundle.getString("country", ""))
    }
}
