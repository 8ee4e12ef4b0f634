/*
 * Navigation action to the how-to-connect screen. It puts the chosen brand and the showStoreAfter
 * flag into a Bundle under matching keys, defaulting to an empty string and false.
 */
package app.selectbrand

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alrotia.carmanagement.R

data class ActionFromSelectBrandToHowToConnect(
  val brand: String = "",
  val showStoreAfter: Boolean = false,
) : NavDirections {
  override fun getActionId(): Int = R.id.actionFromSelectBrandToHowToConnect

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("brand", this.brand)
    result.putBoolean("showStoreAfter", this.showStoreAfter)
    return result
  }
}
