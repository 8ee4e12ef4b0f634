package com.alrotia.carmanagement.ui.tabs.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow

suspend fun HomeFragment.collectCrownStateOnStarted(
    flow: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    distinct: Boolean
) {
    // A false distinct skips distinctUntilChanged, so the lifecycle-bound flow is collected
    // as returned.
    val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
    (if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow)
        .collect(CrownStateEmitter(this))
}
