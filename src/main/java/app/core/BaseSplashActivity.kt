/*
 * Splash screen base that opens the screen a subclass picks, either at once when a stored
 * preference says remote config was already fetched, or on whichever comes first of the
 * config-ready signal or a five-second timer. navigateToMain checks a flag, so whichever path
 * fires second does nothing. onDestroy removes the pending timer so it cannot fire after the
 * activity is gone.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import config.RemoteConfigHolder
import preferences.AppPreferences

abstract class BaseSplashActivity(contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val fetchTimeoutMillis = 5_000L
    private val timeoutRunnable = Runnable { navigateToMain() }
    /**
     * Set by the first navigateToMain call, so later calls from the timer or the observer start no
     * second activity.
     */
    private var navigated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = AppPreferences.getInstance(this)
        if (pref.get("REMOTE_CONFIG_FETCHED", false)) {
            navigateToMain()
        } else {
            mainHandler.postDelayed(timeoutRunnable, fetchTimeoutMillis) // fire after timeout if no result
            // LiveData hands an already-set value to a new observer once it is active, so this can
            // navigate before the timer fires.
            RemoteConfigHolder.remoteConfigReady.observe(this) { navigateToMain() }
        }
    }

    override fun onDestroy() {
        mainHandler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    fun navigateToMain() {
        if (!navigated) {
            navigated = true
            startActivity(createNextIntent())
            finish()
        }
    }

    /** Subclasses provide destination (e.g., home activity) */
    abstract fun createNextIntent(): Intent

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
