package com.alrotia.carmanagement.ui.tabs.home

import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentHomeBinding
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LockUiState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.PercentageState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.UnlockUiState
import flowutil.FlowLifecycleOps
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws a NullPointerException whenever _binding is null, so every collector below may only
     * emit while the view binding is set.
     */
    private val binding get() = _binding!!


    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, so each collect
     * function needs its own coroutine.
     */
    private suspend fun collectState(flow: Flow<Any?>, lifecycleOwner: LifecycleOwner, lifecycleAware: Boolean = false) {
        // flowWithLifecycle collects upstream only while the lifecycle is at least STARTED,
        // cancels it below that, and restarts it on the next start.
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        // The flag only picks which flow is collected; collection happens either way.
        (if (lifecycleAware) FlowLifecycleOps.adapt(lifecycleFlow) else lifecycleFlow).collect(StateCollector(this))
    }

    private suspend fun collectLock(flow: Flow<LockUiState>, lifecycleOwner: LifecycleOwner, lifecycleAware: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (lifecycleAware) FlowLifecycleOps.adapt(lifecycleFlow) else lifecycleFlow).collect(LockCollector(this))
    }

    private suspend fun collectUnlock(flow: Flow<UnlockUiState>, lifecycleOwner: LifecycleOwner, lifecycleAware: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (lifecycleAware) FlowLifecycleOps.adapt(lifecycleFlow) else lifecycleFlow).collect(UnlockCollector(this))
    }

    private suspend fun collectOilLife(flow: Flow<PercentageState>, lifecycleOwner: LifecycleOwner, lifecycleAware: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (lifecycleAware) FlowLifecycleOps.adapt(lifecycleFlow) else lifecycleFlow).collect(OilLifeCollector(this))
    }

    private suspend fun collectOdometer(flow: Flow<OdometerState>, lifecycleOwner: LifecycleOwner, lifecycleAware: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (lifecycleAware) FlowLifecycleOps.adapt(lifecycleFlow) else lifecycleFlow).collect(OdometerCollector(this))
    }

    private class StateCollector(private val fragment: HomeFragment): FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {}
    }
    private class LockCollector(private val fragment: HomeFragment): FlowCollector<LockUiState> {
        override suspend fun emit(value: LockUiState) {
            fragment.binding.progressBarLock.visibility = if (value.isLocked) VISIBLE else GONE
        }
    }
    private class UnlockCollector(private val fragment: HomeFragment): FlowCollector<UnlockUiState> {
        override suspend fun emit(value: UnlockUiState) {
            fragment.binding.progressBarUnlock.visibility = if (value.isUnlocked) VISIBLE else GONE
        }
    }
    private class OilLifeCollector(private val fragment: HomeFragment): FlowCollector<PercentageState> {
        override suspend fun emit(value: PercentageState) {
            // A failure hides the whole section; every other state keeps it shown.
            fragment.binding.oilLifeContainer.visibility = if (value is PercentageState.PercentageFailure) GONE else VISIBLE
            val isIdle = value == PercentageState.IdlePercentage
            fragment.binding.progressBarOilLife.visibility = if (isIdle) VISIBLE else GONE
            // INVISIBLE rather than GONE keeps the info row's space while the spinner shows, so
            // the container does not resize when loading ends.
            fragment.binding.oilLifeInfoContainer.visibility = if (isIdle) INVISIBLE else VISIBLE
            // Only success writes text; idle and failure leave the last shown value in place.
            if (value is PercentageState.PercentageSuccess) {
                fragment.binding.oilLifeValue.text = value.percentage
            }
        }
    }
    private class OdometerCollector(private val fragment: HomeFragment): FlowCollector<OdometerState> {
        override suspend fun emit(value: OdometerState) {
            fragment.binding.odometerContainer.visibility = if (value is OdometerState.OdometerFailure) GONE else VISIBLE
            val isIdle = value == OdometerState.IdleOdometer
            fragment.binding.progressBarOdometer.visibility = if (isIdle) VISIBLE else GONE
            fragment.binding.odometerInfoContainer.visibility = if (isIdle) INVISIBLE else VISIBLE
            if (value is OdometerState.OdometerSuccess) {
                // As an expression, this when must cover every DistanceUnit, so a new unit fails
                // to compile until it gets a branch.
                fragment.binding.odometerValue.text = when (value.reading.unit) {
                    DistanceUnit.KM -> fragment.getString(R.string.odometer_km_format, value.reading.value)
                    DistanceUnit.MILES -> fragment.getString(R.string.odometer_miles_format, value.reading.value)
                }
            }
        }
    }
}
