/*
 * Maps each collected Boolean to the crown image: true removes it with GONE, and false shows it.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class CrownStateEmitter(private val fragment: HomeFragment): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as Boolean).also {
            fragment.binding.imgCrown.visibility =
                if (it) View.GONE else View.VISIBLE
        }
    }
}
