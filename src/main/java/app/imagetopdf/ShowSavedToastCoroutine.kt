/*
 * Shows the already-saved message as a toast when the target PDF file exists.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

suspend fun SelectedImagesActivity.showSavedToast() {

    showCustomToast(getString(R.string.str_already_saved_pdf), true)

}
