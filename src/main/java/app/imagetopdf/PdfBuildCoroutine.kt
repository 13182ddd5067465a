/*
 * Gets the total size of the activity's selected images, or 0 when there are none.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pdfBuildCoroutine(activity: SelectedImagesActivity): Long {
    val selectedImagesList = activity.selectedImages
    // A null or empty selection returns 0L without starting any work, and convertToPdfCoroutine
    // treats that as a failure.
    return if (selectedImagesList != null && selectedImagesList.isNotEmpty()) {
        val images = selectedImagesList.toList()
        withContext(Dispatchers.IO) {
            imageBatchCoroutine(this, images, activity)
        }
    } else {
        0L
    }
}
