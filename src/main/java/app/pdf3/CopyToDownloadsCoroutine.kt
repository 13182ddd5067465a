/*
 * Copies a file into a subfolder of a "PDF Scanner" folder under the public Downloads directory,
 * then reports the copied file or the exception through callbacks run on the main dispatcher. The
 * copy itself runs on whatever dispatcher calls this.
 */
package app.pdf3

import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun copyToDownloads(
    sourcePath: String,
    subFolder: String,
    fileName: String,
    onSuccess: (File) -> Unit,
    onError: (Exception) -> Unit
) {
    val sourceFile = File(sourcePath)

    val downloadsDir = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DOWNLOADS
    )

    val targetDir = File(downloadsDir, "/PDF Scanner")

    val finalDir = File(targetDir, subFolder)
    // Folder creation sits outside the try, so an exception thrown here reaches the caller instead
    // of onError.
    if (!finalDir.exists()) {
        finalDir.mkdirs()
    }

    val destinationFile = File(finalDir, fileName)
    try {
        FileInputStream(sourceFile).use { input ->
            FileOutputStream(destinationFile).use { output ->
                input.copyTo(output, 8192)
            }
        }

        withContext(Dispatchers.Main) {
            onSuccess(destinationFile)
        }

    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            onError(e)
        }
    }
}
