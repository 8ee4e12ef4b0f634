/*
 * Logs any exception passed to it as a warning, then shows the something_wrong string in a short
 * toast. Its type fits the onError parameter of openUrl.
 */
package extensions

import android.app.Activity
import android.util.Log
import com.alrotia.carmanagement.R

// General exception handler for an Activity
class ActivityErrorHandler(private val activity: Activity): (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        Log.w("ActivityExt", exception)
        val errorMessage = activity.getString(R.string.something_wrong)
        activity.showToast(errorMessage)
    }
}
