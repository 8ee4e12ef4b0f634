/*
 * Creates an empty JPEG file in the app's external pictures directory and keeps it in
 * viewModel.photoFile for handleTakePhotoJob. It then sends a FileProvider content URI for the
 * file on photoUri.
 */
package app.home.demo

import android.os.Environment
import androidx.core.content.FileProvider
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun takePhotoJob(viewModel: HomeViewModel) {
    val storageDir: File? =
        viewModel.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // createTempFile adds a generated part to the timestamped prefix, so two files created within
    // the same second still get distinct names.
    val photoFile = File.createTempFile(
        "JPEG_${timeStamp}_",
        ".jpg",
        storageDir
    )

    viewModel.photoFile = photoFile

    val photoUri = FileProvider.getUriForFile(
        viewModel.app,
        "${viewModel.app.packageName}.fileprovider",
        photoFile
    )
    viewModel.photoUri.trySend(photoUri)
}
