/*
 * Builds a no-argument callback that, when invoked, sends the reauthenticate message string to the
 * view model's carIdEvents channel.
 */
package app.map.flow

import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel

internal class ReauthenticateErrorAction(
    private val viewModel: MapViewModel
) : () -> Unit {
    override fun invoke() {
        // trySend does not suspend, so this can run from ordinary non-coroutine callbacks.
        viewModel.carIdEvents.trySend(
            viewModel.application.getString(R.string.something_wrong_please_reauthenticate)
        )
    }
}
