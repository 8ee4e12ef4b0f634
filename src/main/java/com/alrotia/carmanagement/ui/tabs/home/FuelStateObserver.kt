/*
 * Draws fuel state onto the home fragment's views. observe gates the flow by lifecycle, optionally
 * drops equal consecutive values, and passes each value to FuelStateEmitter. The emitter applies
 * three steps in order: hide both containers on failure, swap spinners and values by Idle, and for
 * Loaded write tank capacity, distance, amount and percent texts. Tank capacity alone is checked
 * for NaN before formatting.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import app.vehicle.DistanceUnit
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Holds the flow, lifecycle owner and fragment until observe is called; nothing runs at
 * construction.
 */
class FuelStateObserver(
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
        // every emission, repeats included, reaches the emitter.
        val collectedFlow = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
        collectedFlow.collect(FuelStateEmitter(fragment))
    }

    /**
     * Writes one fuel state into the fragment's binding and keeps no state between calls.
     */
    class FuelStateEmitter(private val fragment: HomeFragment) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A value of any other type, or null, throws ClassCastException here and stops
            // collection.
            val fuelState = value as FuelState
            fragment.apply {
                // Failure removes both containers from layout with GONE. Every other state shows
                // them.
                val failed = fuelState is FuelState.FuelStateFailure
                binding.fuelTankCapContainer.visibility = if (failed) View.GONE else View.VISIBLE
                binding.fuelLevelContainer.visibility = if (failed) View.GONE else View.VISIBLE

                when (fuelState) {
                    // Idle shows four spinners and hides the values with INVISIBLE so their layout
                    // space stays reserved.
                    FuelState.FuelStateIdle -> {
                        binding.progressBarFuelTankCap.visibility = View.VISIBLE
                        binding.progressBarFuelLevelAmountRemaining.visibility = View.VISIBLE
                        binding.progressBarFuelLevelDistanceRemaining.visibility = View.VISIBLE
                        binding.progressBarFuelLevelPercent.visibility = View.VISIBLE
                        binding.fuelTankCapInfoContainer.visibility = View.INVISIBLE
                        binding.txtDistanceRemainingFuelValue.visibility = View.INVISIBLE
                        binding.txtAmountRemainingValue.visibility = View.INVISIBLE
                        binding.txtFuelLevelPercent.visibility = View.INVISIBLE
                    }
                    else -> {
                        // Any non-Idle state, Failure included, reveals the value views; under
                        // Failure their containers are GONE, so nothing shows until a later state
                        // restores them.
                        binding.progressBarFuelTankCap.visibility = View.GONE
                        binding.progressBarFuelLevelAmountRemaining.visibility = View.GONE
                        binding.progressBarFuelLevelDistanceRemaining.visibility = View.GONE
                        binding.progressBarFuelLevelPercent.visibility = View.GONE
                        binding.fuelTankCapInfoContainer.visibility = View.VISIBLE
                        binding.txtDistanceRemainingFuelValue.visibility = View.VISIBLE
                        binding.txtAmountRemainingValue.visibility = View.VISIBLE
                        binding.txtFuelLevelPercent.visibility = View.VISIBLE
                    }
                }

                // Only Loaded carries values. Idle and Failure leave the previously set texts in
                // place.
                if (fuelState is FuelState.FuelStateLoaded) {
                    val tankCapString = fuelState.tankCapacity.let {
                        // A NaN capacity shows the not_a_number text instead of a formatted
                        // number, so a NaN litre value never reaches the l format.
                        if (it.value.isNaN()) {
                            getString(R.string.not_a_number)
                        } else {
                            getString(
                                when (it.unit) {
                                    // l and gal each pick their own resource, with the raw value
                                    // passed unchanged.
                                    VolumeUnit.l -> R.string.fuel_tank_capacity_l_format
                                    VolumeUnit.gal -> R.string.fuel_tank_capacity_gal_format
                                },
                                it.value,
                            )
                        }
                    }
                    binding.txtFuelTankCapValue.text = tankCapString

                    // Distance and amount below go straight to formatting with no NaN check.
                    val distanceRemainingString = fuelState.distanceRemaining.let {
                        getString(
                            when (it.unit) {
                                // Km uses the km format and m uses the miles format.
                                DistanceUnit.Km -> R.string.distance_remaining_km_format
                                DistanceUnit.m -> R.string.distance_remaining_miles_format
                            },
                            it.value,
                        )
                    }
                    binding.txtDistanceRemainingFuelValue.text = distanceRemainingString

                    val amountRemaining = fuelState.amountRemaining.let {
                        getString(
                            when (it.unit) {
                                // The amount uses the same l and gal split as tank capacity, with
                                // separate resources.
                                VolumeUnit.l -> R.string.amount_remaining_l_format
                                VolumeUnit.gal -> R.string.amount_remaining_gal_format
                            },
                            it.value,
                        )
                    }
                    binding.txtAmountRemainingValue.text = amountRemaining

                    // percent is scaled by 100 and truncated: 0.5 gives 50 and 0.999 gives 99, and
                    // the result is shared by label and indicator.
                    val progressInt = (fuelState.percent * 100).toInt()
                    val progress = getString(R.string.progress_fuel_format, progressInt)
                    binding.txtFuelLevelPercent.text = progress
                    // Passing true animates the bar from its current progress to the new value.
                    binding.progressFuelLevel.setProgressCompat(progressInt, true)
                }
            }
        }
    }
}
