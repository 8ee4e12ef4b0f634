package app.home.demo

import app.ui.main.ResourceStringLoader
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import kotlinx.coroutines.delay

/**
 * Internal coroutine block used by the mock lock flow to simulate a delay before
 * emitting the final lock state.
 */
internal class DemoLock(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        // isLoading stays true for the 2000 ms delay, letting the UI show progress; the success
        // message is sent only after it is reset to false.
        viewModel.lockUiState.value = HomeViewModel.LockUiState(isLoading = true)
        delay(2000L)
        viewModel.lockUiState.value = HomeViewModel.LockUiState(isLoading = false)

        ResourceStringLoader.sendString(
            viewModel.app,
            R.string.lock_successfully,
            viewModel.messageChannel
        )
    }
}
