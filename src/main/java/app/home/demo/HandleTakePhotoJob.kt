package app.home.demo

import app.ui.common.UserMessage
import app.ui.main.ResourceStringLoader
import app.vehicle.Vehicle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

internal suspend fun handleTakePhotoJob(viewModel: HomeViewModel) {

    val photo = viewModel.photoFile
    // Cleared before the null check, so a stored file is used at most once even if this job runs
    // again.
    viewModel.photoFile = null

    if (photo == null) {
        ResourceStringLoader.loadString(
            viewModel.application,
            R.string.something_wrong,
            "app.getString(R.string.something_wrong)",
            viewModel.errorMessage
        )

        return
    }

    viewModel.userMessage.setValue(UserMessage(true))

    val camperVanId = (viewModel.vehicleState.currentVehicle().value as Vehicle?)?.make ?: ""
    val result = viewModel.repository.saveCarImageFromFile(camperVanId, photo)
    // The temporary file is deleted once the upload returns, whether it succeeded or not.
    photo.delete()

    viewModel.userMessage.setValue(UserMessage(false))

    viewModel.handleUploadResult(result)
}
