/*
 * Draws the current PDFView content into a bitmap the size of the view. It saves that bitmap as a
 * timestamped PNG under "PDF Scanner/.tempDocs" in the app's files directory, after deleting files
 * there matched by MediaFileFilter(1). The callbacks and context.onBackPressed run on the main
 * dispatcher. dismissDialog runs there on the save and exception paths, and directly in the
 * invalid-size branch. Any Exception leads to onFailure and dismissDialog.
 */
package app.pdf3

import android.graphics.Bitmap
import android.graphics.Canvas
import app.logging.Logger3
import app.signature2.MediaFileFilter
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.github.barteksc.pdfviewer.PDFView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Capture a screenshot of the PDFView and save it to a file.
suspend fun screenshotCoroutine(
    pdfView: PDFView,
    dismissDialog: () -> Unit,
    context: LocalizationActivity,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    documentName: String
) {
    try {
        withContext(Dispatchers.Main){
            onSuccess()
        }
        // Check if the PDFView is properly initialized
        if (pdfView.width <= 0 || pdfView.height <= 0) {
            Logger3.logger.e("Invalid PDFView dimensions")
            withContext(Dispatchers.Main){
                onFailure()
            }
            dismissDialog()
            return
        }

        // ARGB_8888 uses 4 bytes per pixel: a 1080 by 1920 view needs 8,294,400 bytes.
        val bitmap = Bitmap.createBitmap(pdfView.width, pdfView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        pdfView.draw(canvas)

        // deleting the previous screenShot
        val conversionFolder = File(context.filesDir, "PDF Scanner/.tempDocs")
        if (!conversionFolder.exists()) {
            conversionFolder.mkdirs()
        }
        conversionFolder.listFiles(MediaFileFilter(1))?.forEach {
            it.delete()
        }

        // Save the bitmap to a file in internal storage
        val filePath = File(conversionFolder, "screenShot_${System.currentTimeMillis()}.png").path
        CroppingHelper.saveBitmapToFile(bitmap, filePath)
        withContext(Dispatchers.Main){
            onFailure()
            // go Back
            context.onBackPressed()
            // dismiss the dialog
            dismissDialog()
        }
        Logger3.logger.d("Screenshot saved at $filePath")

    } catch (e: Exception) {
        // Handle exceptions
        Logger3.logger.e("Error capturing screenshot: ${e.message}")
        withContext(Dispatchers.Main){
            onFailure()
            dismissDialog()
        }
    }
}
