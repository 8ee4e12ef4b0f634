/*
 * Hands out the host activity's ViewModelStore through a plain function call; invoking it before
 * the fragment is attached throws IllegalStateException.
 */
package com.alrotia.carmanagement.ui.tabs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [androidx.lifecycle.ViewModelStore] of the fragment's activity.
 */
class ActivityViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
