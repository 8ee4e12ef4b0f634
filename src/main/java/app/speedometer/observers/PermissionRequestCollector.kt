/*
 * Forwards each list of permissions from a flow to the speedometer fragment's launcher while the
 * lifecycle is at least started, and can skip a list equal to the one before it.
 */
package app.speedometer.observers

import androidx.lifecycle.LifecycleOwner
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Suspends while collecting. Each emitted permission list launches a permission request.
 */
suspend fun Flow<List<String>>.collectPermissionRequests(
    lifecycleOwner: LifecycleOwner,
    distinct: Boolean,
    fragment: SpeedometerFragment
) {
    flowWithLifecycle(lifecycleOwner.lifecycle)
        .run { if (distinct) distinctUntilChanged() else this }
        .collect {
            // launch takes an array, so the list is copied into one; null passes no launch
            // options.
            fragment.permissionLauncher.launch(it.toTypedArray(), null)
        }
}
