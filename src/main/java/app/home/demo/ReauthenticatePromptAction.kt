package app.home.demo

import app.ui.main.ResourceStringLoader
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal class ReauthenticatePromptAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    /**
     * Routes the reauthenticate message into the view model's message channel instead of showing it
     * from here.
     */
    override fun invoke() {
        ResourceStringLoader.sendString(
            viewModel.app,
            R.string.something_wrong_please_reauthenticate,
            viewModel.messageChannel
        )
    }
}
