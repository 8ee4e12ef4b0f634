package app.speedometer.observers

import androidx.lifecycle.LifecycleOwner
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import flow.Flow
import flowops.distinctUntilChanged
import lifecycleflow.withLifecycle

/**
 * Suspends while collecting. Each emitted permission list shows all layers and then launches a
 * permission request.
 */
suspend fun Flow<List<String>>.collectSpeedometerFlow(
    lifecycleOwner: LifecycleOwner,
    flowUniquely: Boolean,
    fragment: SpeedometerFragment
) {
    withLifecycle(lifecycleOwner.lifecycle)
        .run { if (flowUniquely) distinctUntilChanged() else this }
        .collect {
            fragment.speedometerViewModel.speedometerView.showAllLayer(true)
            fragment.permissionLauncher.launch(it.toTypedArray(), null)
        }
}
