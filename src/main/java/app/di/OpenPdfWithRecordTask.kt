/*
 * Copies the uri to a temp file, records it as filePath and last_opened_file, and wraps it in an
 * ImageItem kept as pdfOptions. Its id from loadPdfRecordTask is saved as pdf_file_id, then
 * loadFromUri hands its flag to exportPdfFileTask.
 */
package app.di

import app.pdf3.formatFileSize
import android.net.Uri
import app.model.ImageItem
import app.pdf3.PdfFileUtils
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun OutPdfViewerActivity.openPdfWithRecordTask(scope: CoroutineScope, uri: Uri) {
    val context = binding.root.context
    // A failed copy returns early, leaving filePath and the preferences unchanged.
    val tempFile = PdfFileUtils.copyUriToTempSafe(context, uri) ?: return
    filePath = tempFile.toString()

    // Remember the path of the last opened file
    PreferenceManager.getDefaultSharedPreferences(binding.root.context)
        .edit()
        .putString("last_opened_file", filePath.toString())
        .apply()

    val item = ImageItem(0, "",
        filePath.toString(),
        File(filePath.toString()).name, (File(filePath.toString()).length().toString()).formatFileSize(),
        "", "Root directory", System.currentTimeMillis().toString(), "", 0, 0)

    pdfOptions = item
    item.itemId = scope.async { loadPdfRecordTask(item) }.await().toInt()

    // Remember the id of the current PDF item
    PreferenceManager.getDefaultSharedPreferences(binding.root.context)
        .edit()
        .putInt("pdf_file_id", item.itemId)
        .apply()

    // A false flag sets passwordProtected to 1 and removes the item; true builds a thumbnail
    // before removing it.
    loadFromUri(uri) { shouldExport ->
        exportPdfFileTask(
            item,
            shouldExport
        )
    }
}
