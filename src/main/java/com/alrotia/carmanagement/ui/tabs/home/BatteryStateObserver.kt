/*
 * Draws battery state onto the home fragment's views. observe wraps the incoming flow in the
 * lifecycle gate, optionally drops equal consecutive values, and feeds each value to
 * BatteryStateEmitter. The emitter runs in a fixed order: container visibility by failure, then
 * spinners versus values by Idle, then texts only for Loaded. observe suspends while collection
 * runs, so the caller launches it in its own coroutine and stops it by cancelling that coroutine.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import app.vehicle.DistanceUnit
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class BatteryStateObserver(
    private val flow: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: HomeFragment,
) {
    /**
     * Observes Android [Flow] and upon receiving events, updates view.
     */
    suspend fun observe() {
        // Only collects while the lifecycle is at least started.
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        // Equal consecutive states are dropped only when distinct is true. Otherwise
        // repeats are re-applied.
        val collectedFlow = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
        collectedFlow.collect(BatteryStateEmitter(fragment))
    }

    /**
     * Writes one battery state into the fragment's binding; every value it receives must be a
     * BatteryState.
     */
    class BatteryStateEmitter(private val fragment: HomeFragment) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The flow is typed Any?, so a value of any other type, or null, throws
            // ClassCastException here and ends collection.
            val batteryState = value as BatteryState
            fragment.apply {
                // Failure removes all three containers from layout. Every other state shows them.
                val failed = batteryState is BatteryState.BatteryStateFailure
                binding.batteryCapContainer.visibility = if (failed) View.GONE else View.VISIBLE
                binding.chargeControlContainer.visibility = if (failed) View.GONE else View.VISIBLE
                binding.batteryContainer.visibility = if (failed) View.GONE else View.VISIBLE

                when (batteryState) {
                    // Idle shows the spinners and hides the values with INVISIBLE, which keeps
                    // their space in the layout, so nothing shifts when values appear.
                    BatteryState.BatteryStateIdle -> {
                        binding.progressBarBatteryCap.visibility = View.VISIBLE
                        binding.batteryCapInfoContainer.visibility = View.INVISIBLE
                        binding.progressBarBatteryLevelPercent.visibility = View.VISIBLE
                        binding.progressBarBatteryLevelHourRemaining.visibility = View.VISIBLE
                        binding.progressBarBatteryLevelDistanceRemaining.visibility = View.VISIBLE
                        binding.txtBatteryRemainingValue.visibility = View.INVISIBLE
                        binding.txtBatteryLevelPercent.visibility = View.INVISIBLE
                        binding.txtDistanceRemainingBatteryValue.visibility = View.INVISIBLE
                    }
                    else -> {
                        // Loaded and every other non-Idle state land here; for Failure the
                        // containers above are already GONE, so these settings only show once a
                        // later state reveals the containers again.
                        binding.progressBarBatteryCap.visibility = View.GONE
                        binding.batteryCapInfoContainer.visibility = View.VISIBLE
                        binding.progressBarBatteryLevelPercent.visibility = View.GONE
                        binding.progressBarBatteryLevelHourRemaining.visibility = View.GONE
                        binding.progressBarBatteryLevelDistanceRemaining.visibility = View.GONE
                        binding.txtBatteryRemainingValue.visibility = View.VISIBLE
                        binding.txtBatteryLevelPercent.visibility = View.VISIBLE
                        binding.txtDistanceRemainingBatteryValue.visibility = View.VISIBLE
                    }
                }

                // Only Loaded writes texts. Idle and Failure keep whatever was last shown.
                if (batteryState is BatteryState.BatteryStateLoaded) {
                    // Capacity is passed to the string resource as is, so the resource's format
                    // decides rounding and the unit label.
                    binding.txtBatteryCapValue.text = getString(
                        R.string.battery_capacity_format_kwh,
                        batteryState.capacityKwh,
                    )

                    val distanceRemainingString = batteryState.distanceRemaining.let {
                        getString(
                            when (it.unit) {
                                DistanceUnit.Km -> R.string.distance_remaining_km_format
                                DistanceUnit.m -> R.string.distance_remaining_miles_format
                            },
                            it.value,
                        )
                    }
                    binding.txtDistanceRemainingBatteryValue.text = distanceRemainingString

                    // percent is scaled by 100 and truncated, so 0.756 becomes 75; the same
                    // integer feeds both the label and the indicator.
                    val progressInt = (batteryState.percent * 100).toInt()
                    val progress = getString(R.string.battery_level_format, progressInt)
                    binding.txtBatteryLevelPercent.text = progress
                    // Passing true animates the indicator from its current value to the new one.
                    binding.progressBatteryLevel.setProgressCompat(progressInt, true)

                    binding.txtBatteryRemainingValue.text = getString(
                        R.string.battery_remaining_format,
                        batteryState.remaining,
                    )
                }
            }
        }
    }
}
