/*
 * Shows the charge-action progress bar while a collected LoadingState has isLoading set and sets
 * it to GONE otherwise; any other value fails the cast.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateEmitter(private val fragment: HomeFragment): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as HomeViewModel.LoadingState).also { state ->
            fragment.binding.progressBarChargeAction.visibility =
                if (state.isLoading) View.VISIBLE else View.GONE
        }
    }

}
