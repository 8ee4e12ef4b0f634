package com.alrotia.carmanagement.ui.tabs.home

import androidx.lifecycle.LifecycleOwner
import app.ui.main.createViewModel
import flowops.repeatUi
import kotlinx.coroutines.flow.Flow

suspend fun HomeFragment.collectStateOnStarted(
    flow: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    useRepeatOnLifecycle: Boolean
) {
    // When useRepeatOnLifecycle is false, the flow from createViewModel is collected directly,
    // without repeatUi.
    val lifecycleFlow = flow.createViewModel(lifecycleOwner)
    (if (useRepeatOnLifecycle) lifecycleFlow.repeatUi() else lifecycleFlow)
        .collect(StateEmitter(this))
}
