@file:JvmName("FragmentExt")

package extensions

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alrotia.carmanagement.R
import com.google.android.material.snackbar.Snackbar

/**
 * Open a url in the native app.
 * @param url  The url to open.
 * @param onError Custom error handling. Defaults to logging the exception and showing a generic error toast.
 */
fun Fragment.openUrl(url: String, onError: (e: Exception) -> Unit = { e ->
    Log.w("FragmentExt", e)
    val errorMessage = getString(R.string.something_wrong)
    showToast(errorMessage)
}) {
    // requireActivity throws IllegalStateException when the fragment is not attached. That happens
    // before the url is used, and onError is not called.
    val activity = requireActivity()
    activity.openUrl(url, onError)
}

/**
 * Displays a dialog fragment, unless a fragment with the same tag is already present
 * @param dialog: The dialog fragment to display
 * @param tag: The tag by which to identify the dialog fragment
 * @param allowStateLoss: Adds the dialog through a reordering-allowed transaction built here
 */
fun Fragment.showDialog(dialog: DialogFragment, tag: String, allowStateLoss: Boolean = false) {
    val existingDialog = childFragmentManager.findFragmentByTag(tag)
    // Showing is skipped only when a fragment with this tag exists and is added. If no fragment
    // has the tag, or it is not added, another dialog is added under the same tag.
    if (existingDialog == null || !existingDialog.isAdded) {
        if (allowStateLoss) {
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            // The transaction is built and committed here directly, while the default path goes
            // through show.
            transaction.add(dialog, tag)
            transaction.commitAllowingStateLoss()
        } else {
            dialog.show(childFragmentManager, tag)
        }
    }
}

/**
 * Show a configurable Snackbar with a message
 *
 * This function allows you to display a Snackbar with a specified message
 * and an optional duration. If a view is not provided, the Snackbar will be
 * shown using the current fragment's view.
 *
 * @param view The view to anchor the Snackbar to. If not provided, it defaults to `this@showSnackbar.view`.
 * @param message The message to display in the Snackbar.
 * @param duration The duration of the Snackbar. It could be [Snackbar.LENGTH_SHORT] or [Snackbar.LENGTH_LONG].
 */
fun Fragment.showSnackbar(view: View? = this@showSnackbar.view, message: String, duration: Int = Snackbar.LENGTH_SHORT) {
    // A null view makes this a no-op. That includes the default when the fragment has no view.
    view?.let {

        // Walk up to a CoordinatorLayout or the content FrameLayout, else use the topmost FrameLayout seen
        fun findSuitableParent(view: View?): ViewGroup? {
            var currentView = view
            var fallback: ViewGroup? = null

            // A do-while loop is used so the starting view itself is checked before its parents.
            do {

                // Check if we've found a CoordinatorLayout
                if (currentView is CoordinatorLayout) {
                    return currentView
                }

                // Check if we've found a FrameLayout with a special id "content"
                if (currentView is FrameLayout) {
                    if (currentView.id == android.R.id.content) {
                        return currentView
                    } else {

                        // Keep track of the last FrameLayout we've seen, but keep looking for our special FrameLayout
                        // with a special id "content"
                        fallback = currentView
                    }
                }

                // A parent that is not a View, such as the root of the window, ends the walk.
                currentView = currentView?.parent as? View

                // A parent of topmost parent is null
            } while (currentView != null)
            // Reached only when no CoordinatorLayout or content FrameLayout was found. Each
            // FrameLayout overwrites fallback on the way up, so this is the highest one, or null
            // if there was none.
            return fallback
        }

        // Find a suitable topmost parent in the hierarchy
        val suitableParent = findSuitableParent(view) ?:
            throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")

        // Create the Snackbar with the message & duration
        val snackbar = Snackbar.make(suitableParent, message, duration)

        // Show the Snackbar
        snackbar.show()
    }
}

/** Display a toast message in the activity of the fragment
 * @param message The message to display
 * @param duration The duration of the toast. One of the values supported by [Toast]: [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]
 */
fun Fragment.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    val activity = requireActivity()
    activity.showToast(message, duration)
}
