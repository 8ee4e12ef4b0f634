package com.alrotia.carmanagement.ui.tabs.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow

suspend fun HomeFragment.collectTireStateOnStarted(
    flow: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    distinctValues: Boolean
) {
    // When distinctValues is false, the lifecycle-bound flow is collected directly,
    // without distinctUntilChanged.
    val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
    (if (distinctValues) lifecycleFlow.distinctUntilChanged() else lifecycleFlow)
        .collect(TireStateEmitter(this))
}
