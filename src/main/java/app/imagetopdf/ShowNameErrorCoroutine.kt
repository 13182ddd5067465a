/*
 * Shows a toast for a rejected file name, with one message for an empty name and another
 * otherwise.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

suspend fun SelectedImagesActivity.showNameError(mainName: String) {
    val msg = if (mainName.isEmpty()) R.string.file_name_cannot_be_empty else R.string.steReEnterName
    showCustomToast(getString(msg), true)
}
