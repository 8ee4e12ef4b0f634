/*
 * Saves an image picked from the gallery as the current vehicle's picture. A progress message is
 * shown around the save, and the outcome is passed to the view model's handleResult.
 */
package app.home.demo

import android.net.Uri
import events.UserMessage
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import app.ui.main.ResourceStringLoader

internal suspend fun handleGalleryPickerJob(imageUri: Uri?, viewModel: HomeViewModel) {

    // A null URI means nothing was picked, so an error text is sent instead.
    if (imageUri == null) {
        ResourceStringLoader.sendString(
            viewModel.app,
            R.string.something_wrong,
            viewModel.messageChannel
        )

        return
    }

    viewModel.userMessage.value = UserMessage(true)

    val make = viewModel.vehicleManager.getState().value?.make ?: ""
    val result = viewModel.carRepository.saveCarImageFromUri(make, imageUri)

    viewModel.userMessage.value = UserMessage(false)

    viewModel.handleResult(result)
}
