/*
 * Creates a fragment's view binding on the first property read and caches it until the fragment's
 * view lifecycle is destroyed. The constructor registers an observer on the fragment's own
 * lifecycle. From onCreate, that observer watches viewLifecycleOwnerLiveData and attaches a
 * listener to each new view lifecycle, so the view's onDestroy clears the cache. The fragment's
 * onDestroy then removes the watch.
 */
package com.alrotia.carmanagement.ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(private val fragment: Fragment, private val viewBinder: (View) -> T) {

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            val viewLifecycleOwnerLiveDataObserver = Observer<LifecycleOwner?> { owner ->
                // Drop the cached binding once the fragment's view is destroyed
                owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        binding = null
                    }
                })
            }

            override fun onCreate(owner: LifecycleOwner) {
                // observeForever is bound to no owner, so the matching removeObserver in onDestroy
                // below is what ends the watch.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerLiveDataObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerLiveDataObserver)
            }
        })
    }
    var binding: T? = null
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // Every lifecycle state except DESTROYED passes this check; viewLifecycleOwner itself
        // throws when the fragment has no view.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw java.lang.IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }
        // The binding is built from the current view and cached, so later reads reuse it until the
        // view lifecycle's onDestroy resets it to null.
        return viewBinder(thisRef.requireView()).also { this.binding = it }
    }
}

/** The binding of this fragment's view, made by [viewBinder] and kept while the view lives. */
fun <T : ViewBinding> Fragment.viewBinding(viewBinder: (View) -> T) = FragmentViewBindingDelegate(this, viewBinder)
