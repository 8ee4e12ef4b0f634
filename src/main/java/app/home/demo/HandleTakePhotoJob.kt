/*
 * Saves the photo file prepared earlier in viewModel.photoFile as the vehicle picture. It then
 * deletes the file and passes the result to handleResult.
 */
package app.home.demo

import events.UserMessage
import app.ui.main.ResourceStringLoader
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal suspend fun handleTakePhotoJob(viewModel: HomeViewModel) {

    val photo = viewModel.photoFile
    // The field is cleared before the null check, so each prepared file is used at most once, even
    // when this job returns early.
    viewModel.photoFile = null

    if (photo == null) {
        ResourceStringLoader.sendString(
            viewModel.app,
            R.string.something_wrong,
            viewModel.messageChannel
        )

        return
    }

    viewModel.userMessage.value = UserMessage(true)

    val make = viewModel.vehicleManager.getState().value?.make ?: ""
    val result = viewModel.carRepository.saveCarImageFromFile(make, photo)
    photo.delete()

    viewModel.userMessage.value = UserMessage(false)

    viewModel.handleResult(result)
}
