/*
 * Validates the typed file name and picks a storage folder by Android version. It then routes to
 * one of three outcomes on the main thread: a name error, an already-saved toast, or the quality
 * and premium check in handleSaveResult.
 */
package app.imagetopdf

import android.os.Environment
import android.widget.EditText
import app.pdf3.SaveQuality
import app.pdf3.PdfHelper
import app.logging.Logger3
import app.util3.AppUtils
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SelectedImagesActivity.saveImagesToPdf(
    edName: EditText?,
    quality: SaveQuality?,
    loadingDialog: AppDialog?,
) {
    // A null field gives the text "null", which is not empty, so validity then rests on
    // isValidFileName alone.
    val mainName = edName?.text.toString().trim()

    if (mainName.isNotEmpty() && AppUtils.isValidFileName(mainName)) {
        HomeActivity.shouldRefreshDocuments = false

        val myDirectory = if (PdfHelper.isAndroidROrNewer()) {
            File(getExternalFilesDir(null), "PDF Scanner/.images")
        } else {
            File(Environment.getExternalStorageDirectory(), "Pdf Scanner/Image to PDF")
        }

        if (!myDirectory.exists()) myDirectory.mkdirs()

        val output = File(myDirectory, "$mainName.pdf")

        Logger3.logger.d("imageToPDF => ${output.path}")

        // An existing file with the same name is never overwritten; the user only sees a toast.
        if (output.exists()) {
            withContext(Dispatchers.Main) { showSavedToast() }
        } else {
            withContext(Dispatchers.Main) { handleSaveResult(quality, loadingDialog, output) }
        }
    } else {
        withContext(Dispatchers.Main) { showNameError(mainName) }
    }
}
