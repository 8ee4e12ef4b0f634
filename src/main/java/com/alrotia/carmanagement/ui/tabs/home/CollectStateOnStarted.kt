package com.alrotia.carmanagement.ui.tabs.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow

suspend fun HomeFragment.collectStateOnStarted(
    flow: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    distinct: Boolean
) {
    // When distinct is false, the lifecycle-bound flow is collected directly,
    // without distinctUntilChanged.
    val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
    (if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow)
        .collect(CarInfoEmitter(this))
}
