package app.home.demo

import android.net.Uri
import app.ui.common.UserMessage
import app.vehicle.Vehicle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import app.ui.main.ResourceStringLoader

internal suspend fun handleGalleryPickerJob(imageUri: Uri?, viewModel: HomeViewModel) {

    // A null URI means nothing was picked, so an error text is posted and no upload runs.
    if (imageUri == null) {
        ResourceStringLoader.loadString(
            viewModel.application,
            R.string.something_wrong,
            "app.getString(R.string.something_wrong)",
            viewModel.errorMessage
        )

        return
    }

    // The progress message wraps only the upload and is cleared before the result is handled.
    viewModel.userMessage.setValue(UserMessage(true))

    val camperVanId = (viewModel.vehicleState.currentVehicle().value as Vehicle?)?.make ?: ""
    val result = viewModel.repository.saveCarImageFromUri(camperVanId, imageUri)

    viewModel.userMessage.setValue(UserMessage(false))

    viewModel.handleUploadResult(result)
}
