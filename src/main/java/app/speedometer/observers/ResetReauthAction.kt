/*
 * When invoked, puts the localized reauthentication message on the view model's message sink with
 * trySend and ignores the send result.
 */
package app.speedometer.observers

import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel

class ResetReauthAction(
    private val viewModel: SpeedometerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.messageSink.trySend(
            viewModel.application.getString(R.string.something_wrong_please_reauthenticate)
        )
    }
}
