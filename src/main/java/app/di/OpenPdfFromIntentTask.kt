/*
 * Wraps the file at filePath in an ImageItem, keeps it as pdfOptions, and saves the id from
 * insertPdfRecordTask under pdf_file_id. It then loads the uri and passes each callback flag, with
 * the item, to outPdfFlagCoroutine.
 */
package app.di

import app.pdf3.formatFileSize
import android.net.Uri
import app.model.ImageItem
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun OutPdfViewerActivity.openPdfFromIntentTask(scope: CoroutineScope, uri: Uri, fileNamePdf: String) {
    val item = ImageItem(0, "", filePath.toString(), File(filePath.toString()).name, (File(filePath.toString()).length().toString()).formatFileSize(), "", fileNamePdf, System.currentTimeMillis().toString(), "", 0, 0)
    pdfOptions = item
    // async followed by await suspends here until the id is known, so the preference write below
    // stores it.
    item.itemId = scope.async { insertPdfRecordTask(item) }.await().toInt()

    // Remember the id of the current PDF item
    PreferenceManager.getDefaultSharedPreferences(binding.root.context)
        .edit()
        .putInt("pdf_file_id", item.itemId)
        .apply()

    loadFromUri(uri) { flag -> outPdfFlagCoroutine(this@openPdfFromIntentTask, item, flag) }
}
