/*
 * Navigation action to the model-selection screen. It puts carBrand and country into the argument
 * Bundle under their own names, and both default to empty strings.
 */
package app.selectbrand

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alrotia.carmanagement.R

data class ActionFromSelectBrandToSelectModel(
  val carBrand: String = "",
  val country: String = "",
) : NavDirections {
  override fun getActionId(): Int = R.id.actionFromSelectBrandToSelectModel

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("carBrand", this.carBrand)
    result.putString("country", this.country)
    return result
  }
}
