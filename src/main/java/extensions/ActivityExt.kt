package extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.alrotia.carmanagement.ui.store.StoreActivity

/**
 * Open a url in the native app.
 * @param url  The url to open.
 * @param onError Custom error handling.
 */
fun Activity.openUrl(url: String, onError: (e: Exception) -> Unit) {
    // Any exception from parsing the url or starting the activity, such as no app handling the
    // uri, goes to onError instead of propagating.
    try {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    } catch (e: Exception) {
        onError.invoke(e)
    }
}

/** Open the store, passing the given [entryPoint] */
fun Activity.openStore(entryPoint: String) {
    val intent = Intent(this, StoreActivity::class.java)
    // The receiving activity has to read the entry point under this same extra key.
    intent.putExtra("EXTRA_ENTRY_POINT", entryPoint)
    startActivity(intent)
}

/** Display a toast message in the activity
 * @param message The message to display
 * @param duration The duration of the toast. One of the values supported by [Toast]: [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]
 */
fun Activity.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}
