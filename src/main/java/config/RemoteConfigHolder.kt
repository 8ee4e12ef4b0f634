package config

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import preferences.AppPreferences
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the app's remote config, set up once by CoreApplication.onCreate: the config, its local
 * defaults, and [remoteConfigReady], which reports each finished fetch.
 */
object RemoteConfigHolder {
    val initialized = AtomicBoolean(false)
    lateinit var preferences: AppPreferences
    lateinit var remoteConfig: FirebaseRemoteConfig
    var defaultValues: Map<String, Any> = emptyMap()

    private val ready = MutableLiveData<Boolean>()
    val remoteConfigReady: LiveData<Boolean> get() = ready

    fun checkInitialized() {
        if (!initialized.get()) {
            throw IllegalStateException("RemoteConfig hasn't been initialized yet!")
        }
    }

    /** A successful fetch is remembered, so a later launch does not wait for the next one. */
    fun onFetchComplete(task: Task<Boolean>) {
        Log.d("RemoteConfig", "fetchAndActivate complete, successful: ${task.isSuccessful}")
        if (task.isSuccessful) {
            preferences.put("REMOTE_CONFIG_FETCHED", true)
        }
        ready.postValue(task.isSuccessful)
    }
}
