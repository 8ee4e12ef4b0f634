package app.home.demo

import app.ui.main.ResourceStringLoader
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import kotlinx.coroutines.delay

/**
 * Mirrors the mock unlock flow for demo mode and emits the success message after a delay.
 */
internal class DemoUnlock(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        // isLoading stays true for the 2000 ms delay, letting the UI show progress; the success
        // message is sent only after it is reset to false.
        viewModel.unlockUiState.value = HomeViewModel.UnlockUiState(isLoading = true)
        delay(2000L)
        viewModel.unlockUiState.value = HomeViewModel.UnlockUiState(isLoading = false)

        ResourceStringLoader.sendString(
            viewModel.app,
            R.string.unlock_successfully,
            viewModel.messageChannel
        )
    }
}
