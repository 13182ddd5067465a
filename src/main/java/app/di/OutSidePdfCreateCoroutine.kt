/*
 * Registers an outside PDF file as a new item and opens it: builds an ImageItem from the file at
 * activity.filePath, stores it on the activity, saves it through the view model to get an id,
 * records that id as pdf_file_id, then opens the Uri with a permission callback built around the
 * item.
 */
package app.di

import android.net.Uri
import androidx.preference.PreferenceManager
import app.model.ImageItem
import app.norralix.FileScanViewModel
import app.pdf3.formatFileSize
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun outSidePdfCreateCoroutine(scope: CoroutineScope, activity: OutSidePdfViewerActivity, uri: Uri) {
    // For example, a path ending in /0/scan.pdf gives folder "0", and a path with no parent
    // directory gives null.
    val folder = File(activity.filePath.toString()).parentFile?.name
    // A missing, empty or "0" parent folder is shown as the root directory
    val folderName = if (folder.isNullOrEmpty() || folder == "0") "Root directory" else folder
    val pdfFile = File(activity.filePath.toString())
    // Only path, file name, formatted size, folder name and current time in milliseconds are
    // filled here; the id is set after the save.
    val pdfInstance = ImageItem(
        0, "", activity.filePath.toString(), pdfFile.name,
        (pdfFile.length().toString()).formatFileSize(), "",
        folderName, System.currentTimeMillis().toString(), "", 0, 0
    )
    activity.pdfDocument = pdfInstance
    val deferred = scope.async {
        (activity.viewModelLazy.value as FileScanViewModel).loadFileItem(pdfInstance)
    }
    // async followed at once by await runs the save in scope and suspends until its Long id is
    // ready.
    val id = deferred.await()
    // The Long id is narrowed with toInt to fit itemId and the stored preference.
    pdfInstance.itemId = id.toInt()
    val context = activity.binding.root.context
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pdf_file_id", pdfInstance.itemId).apply()
    // The callback wraps the same pdfInstance, so it sees the id assigned above.
    activity.openPdf(uri, PdfPermissionCoroutine(activity, pdfInstance, null) as (Any?, Any?) -> Unit)
}
