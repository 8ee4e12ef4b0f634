package com.alrotia.carmanagement.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Collects a state in [owner]'s scope while it is at least STARTED; a value equal to the last one
 * is not handed on again.
 */
fun <T> Flow<T>.collectStateOnStarted(owner: LifecycleOwner, action: suspend (T) -> Unit) {
    owner.lifecycleScope.launch { flowWithLifecycle(owner.lifecycle).distinctUntilChanged().collect { action(it) } }
}

/** Collects one-shot events in [owner]'s scope while it is at least STARTED, each as it comes. */
fun <T> Flow<T>.collectEventOnStarted(owner: LifecycleOwner, action: suspend (T) -> Unit) {
    owner.lifecycleScope.launch { flowWithLifecycle(owner.lifecycle).collect { action(it) } }
}
