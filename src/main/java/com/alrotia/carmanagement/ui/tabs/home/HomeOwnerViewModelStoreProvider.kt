/*
 * Resolves a ViewModelStore lazily from whatever the producer returns.
 */
package com.alrotia.carmanagement.ui.tabs.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HomeOwnerViewModelStoreProvider(private val ownerProducer: Function0<*>) : Function0<ViewModelStore> {
    /**
     * The cast throws if the producer's result is not a ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
