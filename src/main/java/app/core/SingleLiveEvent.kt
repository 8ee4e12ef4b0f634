/*
 * LiveData that hands each setValue to at most one observer call. setValue raises a pending flag,
 * and each wrapped observer forwards a change only if it is the one to clear that flag. When
 * several observers are registered, only the first notified receives the value.
 */
package app.core

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is raised before dispatch, so the wrapped observers see it while super.setValue
        // notifies them.
        pending.set(true)
        super.setValue(t)
    }


    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
