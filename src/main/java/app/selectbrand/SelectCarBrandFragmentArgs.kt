/*
 * Typed arguments for the brand selection screen. They hold the mode that decides how brand taps
 * navigate.
 */
package app.selectbrand

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alrotia.carmanagement.ui.connect.selectbrand.Mode
import java.io.Serializable

data class SelectCarBrandFragmentArgs(
  val mode: Mode = Mode.ToLogin,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelectCarBrandFragmentArgs {
      // The class loader is set first so the stored Mode value can be rebuilt with this app's
      // classes.
      bundle.setClassLoader(SelectCarBrandFragmentArgs::class.java.classLoader)
      val mode : Mode
      if (bundle.containsKey("mode")) {
        // This is a runtime type check, and an enum Mode passes because Java enums are
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java) ||
            Serializable::class.java.isAssignableFrom(Mode::class.java)) {
          mode = bundle.get("mode") as Mode?
              ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(Mode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key falls back to ToLogin, while a key that is present with a null value
        // throws above.
        mode = Mode.ToLogin
      }
      return SelectCarBrandFragmentArgs(mode)
    }
  }
}
