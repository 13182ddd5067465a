/*
 * Loads the file item for one selected image through the activity's repository and returns that
 * untyped result.
 */
package app.imagetopdf

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

class ProcessSelectedItemCoroutine(
    private val activity: SelectedImagesActivity,
    private val item: ImageItem
) {
    suspend fun run(): Any? = activity.repository.loadFileItem(item)
}
