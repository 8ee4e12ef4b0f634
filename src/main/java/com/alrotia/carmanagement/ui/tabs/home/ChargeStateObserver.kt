/*
 * Draws charging state onto the home fragment's status text and charge button. observe gates the
 * flow by lifecycle, optionally drops equal consecutive values, and hands each value to
 * ChargeStateEmitter. The emitter first swaps spinner and status text by Idle, then, for Active
 * only, sets the status wording and the button's label and icon.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.vehicle.ChargingState
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.ChargeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class ChargeStateObserver(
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
        // Deduplication by equality happens only when distinct is true.
        val collectedFlow = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
        collectedFlow.collect(ChargeStateEmitter(fragment))
    }

    class ChargeStateEmitter(private val fragment: HomeFragment) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Any value that is not a ChargeState, null included, throws ClassCastException and
            // ends collection.
            val chargeState = value as ChargeState

            with(fragment) {
                when (chargeState) {
                    // Idle keeps the status text's space with INVISIBLE while the spinner shows.
                    ChargeState.ChargeStateIdle -> {
                        binding.progressBarChargeStatus.visibility = View.VISIBLE
                        binding.txtChargeStatus.visibility = View.INVISIBLE
                    }
                    else -> {
                        // Every non-Idle state shows the text, even a state that does not update
                        // it, so the last written status stays visible.
                        binding.progressBarChargeStatus.visibility = View.GONE
                        binding.txtChargeStatus.visibility = View.VISIBLE
                    }
                }

                if (chargeState is ChargeState.ChargeStateActive) {
                    // Used as an expression, this when must cover every ChargingState value, so
                    // adding a value fails to compile until it gets a string.
                    when (chargeState.chargingState) {
                        ChargingState.Charging ->
                            getString(R.string.charging)
                        ChargingState.FullyCharged ->
                            getString(R.string.fully_charged)
                        ChargingState.NotCharging ->
                            getString(R.string.not_charging)
                    }.also { binding.txtChargeStatus.text = it }

                    // update charge button icon and text
                    binding.btnCharge.apply {
                        // Only Charging offers Stop. FullyCharged and NotCharging both offer Charge.
                        if (chargeState.chargingState == ChargingState.Charging) {
                            text = getString(R.string.stop)
                            // Only the left drawable is set; the zeros leave top, right and bottom
                            // empty.
                            setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_stop_charge,
                                0,
                                0,
                                0,
                            )
                        } else {
                            text = getString(R.string.charge)
                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_charge, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }
}
