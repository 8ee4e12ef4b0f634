/*
 * Renders each collected TirePressureState onto the four tire readouts of the home fragment. A
 * failure hides the whole tire container. The idle state counts as loading, which shows four
 * spinners and makes the four text views INVISIBLE. A success fills each text with its wheel's
 * pressure, formatted by the string resource for its unit.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import androidx.annotation.StringRes
import app.vehicle.PressureUnit
import com.alrotia.carmanagement.R
import kotlinx.coroutines.flow.FlowCollector

class TireStateEmitter(private val fragment: HomeFragment): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as HomeViewModel.TirePressureState).also { state ->
            fragment.binding.tireContainer.visibility =
                if (state is HomeViewModel.TirePressureState.TirePressureFailure) View.GONE else View.VISIBLE

            // Only IdleTirePressure counts as loading. A failure also sets the spinners to GONE
            // and the texts to VISIBLE, but they sit inside the hidden container.
            val isLoading = state == HomeViewModel.TirePressureState.IdleTirePressure
            fragment.binding.progressBarTopLeftTire.visibility =
                if (isLoading) View.VISIBLE else View.GONE

            fragment.binding.progressBarTopRightTire.visibility =
                if (isLoading) View.VISIBLE else View.GONE

            fragment.binding.progressBarBottomLeftTire.visibility =
                if (isLoading) View.VISIBLE else View.GONE

            fragment.binding.progressBarBottomRightTire.visibility =
                if (isLoading) View.VISIBLE else View.GONE

            // INVISIBLE rather than GONE keeps each text view's space in the layout while its
            // spinner shows.
            fragment.binding.txtTopLeftTire.visibility =
                if (isLoading) View.INVISIBLE else View.VISIBLE
            fragment.binding.txtTopRightTire.visibility =
                if (isLoading) View.INVISIBLE else View.VISIBLE
            fragment.binding.txtBottomLeftTire.visibility =
                if (isLoading) View.INVISIBLE else View.VISIBLE
            fragment.binding.txtBottomRightTire.visibility =
                if (isLoading) View.INVISIBLE else View.VISIBLE

            // Texts change only on success; for any other state they keep whatever was set last.
            if (state is HomeViewModel.TirePressureState.TirePressureSuccess) {
                // The when is used as a value and has no else, so a new PressureUnit entry needs
                // a format here.
                state.tirePressure.let { tirePressure ->
                    @StringRes val tirePressureFormatId = when (tirePressure.unit) {
                        PressureUnit.kPa -> R.string.tire_pressure_kpa_format
                        PressureUnit.PSI -> R.string.tire_pressure_psi_format
                    }

                    // Every wheel uses the same format id. For example, a kPa reading fills
                    // tire_pressure_kpa_format with frontLeft; front values go to the top views
                    // and back values to the bottom ones.
                    fragment.binding.txtTopLeftTire.text = fragment.getString(
                        tirePressureFormatId,
                        tirePressure.frontLeft
                    )
                    fragment.binding.txtTopRightTire.text = fragment.getString(
                        tirePressureFormatId,
                        tirePressure.frontRight
                    )

                    fragment.binding.txtBottomLeftTire.text = fragment.getString(
                        tirePressureFormatId,
                        tirePressure.backLeft
                    )
                    fragment.binding.txtBottomRightTire.text = fragment.getString(
                        tirePressureFormatId,
                        tirePressure.backRight
                    )
                }
            }
        }
    }
}
