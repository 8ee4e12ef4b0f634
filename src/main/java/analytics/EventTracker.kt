/*
 * Forwards TrackedEvent instances to Firebase Analytics, copying each string param into a Bundle
 * and writing the event to Logcat. Before the first track call, the caller must set
 * firebaseAnalytics and set initialized to true, or track throws.
 */
package analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicBoolean

object EventTracker {

    private val TAG = "EventTracker"

    // Must be set before any event is tracked
    val initialized = AtomicBoolean(false)
    lateinit var firebaseAnalytics: FirebaseAnalytics

    // Tracks an event (its name and the attached params) in firebase analytics
    @JvmStatic
    fun track(event: TrackedEvent) {
        if (!initialized.get()) {
            throw IllegalStateException("EventTracker hasn't been initialized yet!")
        }

        val eventName = event.eventName
        val eventParams = event.params

        // An empty map sends a null Bundle, so Firebase gets the event with no parameters.
        val bundle = if (eventParams.isEmpty()) {
            null
        } else {
            Bundle().apply {
                eventParams.forEach { (key, value) -> putString(key, value) }
            }
        }

        if (eventParams.isEmpty()) {
            Log.d(TAG, "Track event $eventName with no params")
        } else {
            Log.d(TAG, "Track event $eventName with params:")
            eventParams.forEach { Log.d(TAG, "${it.key}: ${it.value}") }
        }

        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
