package com.alrotia.carmanagement.ui.tabs.home

import androidx.lifecycle.LifecycleOwner
import app.ui.main.createViewModel
import flowops.repeatUi
import kotlinx.coroutines.flow.Flow

suspend fun HomeFragment.collectCrownStateOnStarted(
    flow: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    useRepeatOnLifecycle: Boolean
) {
    // A false useRepeatOnLifecycle skips repeatUi, so the flow from createViewModel is collected
    // as returned.
    val lifecycleFlow = flow.createViewModel(lifecycleOwner)
    (if (useRepeatOnLifecycle) lifecycleFlow.repeatUi() else lifecycleFlow)
        .collect(CrownStateEmitter(this))
}
