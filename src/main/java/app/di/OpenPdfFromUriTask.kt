/*
 * Copies the uri's content to a temp file, makes it filePath and last_opened_file, and wraps it in
 * an ImageItem kept as pdfDocument under the label Root directory. The item's id comes from
 * outPdfSaveCoroutine and is saved as pdf_file_id before openPdf loads the uri. The flag from
 * openPdf's callback goes to outSidePdfFlagCoroutine.
 */
package app.di

import app.pdf3.formatFileSize
import android.net.Uri
import app.model.ImageItem
import app.pdf3.PdfFileUtils
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun OutSidePdfViewerActivity.openPdfFromUriTask(scope: CoroutineScope, uri: Uri) {
    val context = binding.root.context
    // A null copy ends the function before filePath or any preference changes.
    val tempFile = PdfFileUtils.copyUriToTempSafe(context, uri) ?: return
    filePath = tempFile.toString()

    // Remember the path of the last opened file
    PreferenceManager.getDefaultSharedPreferences(binding.root.context)
        .edit()
        .putString("last_opened_file", filePath.toString())
        .apply()

    val item = ImageItem(0, "", filePath.toString(), File(filePath.toString()).name, (File(filePath.toString()).length().toString()).formatFileSize(), "", "Root directory", System.currentTimeMillis().toString(), "", 0, 0)
    pdfDocument = item
    // await suspends until outPdfSaveCoroutine returns, so pdf_file_id below holds the new id.
    item.itemId = scope.async { outPdfSaveCoroutine(this@openPdfFromUriTask, item) }.await().toInt()

    // Remember the id of the current PDF item
    PreferenceManager.getDefaultSharedPreferences(binding.root.context)
        .edit()
        .putInt("pdf_file_id", item.itemId)
        .apply()

    val onLoaded: suspend (Any?) -> Unit = { flag -> outSidePdfFlagCoroutine(this@openPdfFromUriTask, item, flag as Boolean) }
    @Suppress("UNCHECKED_CAST")
    openPdf(uri, onLoaded as (Any?, Any?) -> Unit)

}
