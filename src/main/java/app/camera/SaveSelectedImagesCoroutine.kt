package app.camera

import android.net.Uri
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import app.logging.Logger3

/**
 * Saves gallery-picked image URIs to the camera's temp directory as
 * `temp_pic_<ts>_<uuid>.jpg`. Each saved file is passed to the UI one-by-one
 * via [ShowUriCoroutine] as soon as it's ready; failures on any individual URI
 * are logged and skipped.
 */
class SaveSelectedImagesCoroutine(
    val selectedUris: ArrayList<Uri>,
    val activity: CameraActivity
)  {
    /**
     * Copying runs on the caller's dispatcher; only the hand-off to the UI switches to Main.
     */
    suspend fun run(){
        val tempFileUris = mutableListOf<Uri>()

        for (sourceUri in selectedUris) {
            try {
                // A null stream skips this URI without logging.
                val inputStream = activity.contentResolver.openInputStream(sourceUri)
                if (inputStream != null) {
                    val timestamp = System.currentTimeMillis()
                    // Eight UUID characters keep names distinct when two copies share a
                    // millisecond timestamp.
                    val uniqueId = UUID.randomUUID().toString().take(8)
                    val fileName = "temp_pic_${timestamp}_${uniqueId}.jpg"
                    val destFile = File("${activity.tempDir}/$fileName")
                    inputStream.use { input ->
                        FileOutputStream(destFile).use { outputStream ->
                            input.copyTo(outputStream)
                        }
                    }

                    // An empty copy is deleted and never shown.
                    if (destFile.length() > 0) {
                        val newUri = Uri.fromFile(destFile)

                        withContext(Dispatchers.Main) {
                            // Each file is shown as soon as it is saved, before the next URI is
                            // read.
                            ShowUriCoroutine(activity,newUri).run()
                        }
                        tempFileUris.add(newUri)
                    } else {
                        destFile.delete()
                    }
                }
            } catch (e: Exception) {
                // A failure on one URI is logged and the loop goes on with the next.
                Logger3.e(e, "Error saving selected image")
            }
        }
    }
}
