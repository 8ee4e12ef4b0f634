package extensions

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alrotia.carmanagement.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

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
    val existingDialog = n().findFragmentByTag(tag)
    // Showing is skipped only when a fragment with this tag exists and D() is true. If no fragment
    // has the tag, or D() is false, another dialog is added under the same tag.
    if (existingDialog == null || !existingDialog.D()) {
        if (allowStateLoss) {
            val fragmentManager = n()
            dialog.A0 = false
            dialog.B0 = true
            val transaction = BackStackRecord(fragmentManager)
            transaction.p = true
            // The transaction is built and committed here directly, while the default path goes
            // through r0.
            transaction.h(0, dialog, tag, 1)
            transaction.g()
        } else {
            dialog.r0(n(), tag)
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
 * @param view The view to anchor the Snackbar to. If not provided, it defaults to `this@showSnackbar.W`.
 * @param message The message to display in the Snackbar.
 * @param duration The duration of the Snackbar. It could be [Snackbar.LENGTH_SHORT] or [Snackbar.LENGTH_LONG].
 */
fun Fragment.showSnackbar(view: View? = this@showSnackbar.W, message: String, duration: Int = Snackbar.LENGTH_SHORT) {
    // A null view makes this a no-op. That includes the default when W is null.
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

        val context = suitableParent.context
        val inflater = LayoutInflater.from(context)

        // Use the material layout only when the theme sets both snackbar style attributes
        val styleAttributes = context.obtainStyledAttributes(Snackbar.r)
        // -1 is the default returned when the theme does not set the attribute.
        val firstStyleId = styleAttributes.getResourceId(0, -1)
        val secondStyleId = styleAttributes.getResourceId(1, -1)
        // The typed array is recycled right after both reads and must not be used afterwards.
        styleAttributes.recycle()
        val layout = if (firstStyleId == -1 || secondStyleId == -1) {
            // attachToRoot is false, so suitableParent only supplies layout params and the view
            // isn't added to it here.
            inflater.inflate(R.layout.design_layout_snackbar_include, suitableParent, false)
        } else {
            inflater.inflate(R.layout.mtrl_layout_snackbar_include, suitableParent, false)
        }

        // Create the Snackbar
        val snackbar = Snackbar(context, suitableParent, layout as SnackbarContentLayout, layout)

        // Set the message & duration
        val contentLayout = snackbar.c.getChildAt(0) as SnackbarContentLayout
        // No text is given to the constructor, so the message is set on the content layout's
        // message view.
        contentLayout.messageView.text = message
        snackbar.setDuration(duration)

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
