/*
 * Copies the encrypted PDF at path and lets splitPdfResultCoroutine handle the outcome on the main
 * thread.
 */
package viewer

import android.app.Dialog
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openPdfCoroutine(
    activity: InternalViewerActivity,
    path: String,
    dialog: Dialog,
    item: ImageItem
) {
    // runCatching keeps a failed copy from throwing, so the dialog is still dismissed and an error
    // is shown.
    val result = runCatching { activity.copyEncryptedFile(path) }
    withContext(Dispatchers.Main) { splitPdfResultCoroutine(dialog, result, item, activity) }
}
