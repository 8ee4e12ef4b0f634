package app.carrepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.internal.closeQuietly
import repository.RepositoryResult
import repository.toDomainException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class SaveCarImageContinuation(
    private val scope: CoroutineScope,
    private val repository: CarRepositoryImpl,
    private val vehicleId: String,
    private val imageStream: InputStream?
) {
    fun save(): RepositoryResult<Unit> {
        val rootPath = repository.application.getExternalFilesDir(null)?.path
        // A timestamp suffix gives each save its own name, for example vehicle "v1" at 1234 ms
        // becomes "v1_1234.jpg", so the new file never overwrites the old one before it is
        // deleted.
        val finalPath = "$rootPath/car_logo/${vehicleId}_${System.currentTimeMillis()}.jpg"
        val finalImageFile = File(finalPath)
        var tempImageFile: File? = null
        var output: FileOutputStream? = null
        return try {
            val finalFolder = finalImageFile.parentFile
            // mkdir creates only this last folder, not any missing parents.
            if (finalFolder?.exists() == false)
                finalFolder.mkdir()
            // A null stream counts as success and leaves the stored path unchanged.
            if (imageStream == null) {
                RepositoryResult.CarRepositoryResultSuccess(Unit)
            } else {
                tempImageFile = File(repository.buildTempImagePath(vehicleId)).also {
                    it.createNewFile()
                }
                output = tempImageFile.outputStream()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                // The scope is checked before every read, so cancellation stops the copy partway.
                while (scope.isActive) {
                    val n = imageStream.read(buffer)
                    if (n == -1) break
                    output.write(buffer, 0, n)
                }
                // Only a complete copy replaces the image: temp renamed, old file deleted, new
                // path recorded. A failed rename is a failure and keeps the old image.
                if (scope.isActive) { // transaction
                    // The rename happens before the old file is deleted, so a failed move throws
                    // with the old image still in place.
                    if (!tempImageFile.renameTo(finalImageFile)) throw IOException("Cannot move $tempImageFile")
                    val carPath = repository.sharedPref.getCarImagePath(vehicleId)
                    if (carPath.isNotEmpty()) {
                        val carFile = File(carPath)
                        carFile.delete()
                    }

                    repository.sharedPref.saveCarImagePath(vehicleId, finalImageFile.path)
                }
                RepositoryResult.CarRepositoryResultSuccess(Unit)
            }
        } catch (ex: Exception) {
            RepositoryResult.Failure(toDomainException(ex))
        } finally {
            // After a successful rename the temp path no longer exists, so this only removes a
            // partial or abandoned copy.
            tempImageFile?.delete()
            output?.closeQuietly()
            imageStream?.closeQuietly()
        }
    }
}
