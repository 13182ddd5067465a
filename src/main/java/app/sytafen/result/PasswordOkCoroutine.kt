/*
 * Checks whether internal storage has room to lock the chosen PDF, then switches to the main
 * thread to run either the low-space flow or the save step. The size check and both hand-offs sit
 * in one try, so any exception from them is logged and routed to storageErrorCoroutine.
 */
package app.sytafen.result

import app.docs.util.getAvailableInternalStorageSize
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.watermark.Strings
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun passwordOkCoroutine(
    passwordDialog: AppDialog,
    path: ImageItem,
    binding: EditTextBinding,
    activity: PdfLockMainActivity
) {
    try {
        // File.length() returns 0 for a missing file, so requiredSize becomes 0 and the check
        // below passes.
        val pdfDoc = File(path.dataPath.toString())
        // Locking needs free space of at least twice the file size
        val requiredSize = pdfDoc.length() * 2
        val availableSpace = activity.getAvailableInternalStorageSize()

        // Example: a 5 MB file needs 10 MB, so with 8 MB free the setup coroutine runs and the
        // function returns without saving.
        if (availableSpace < requiredSize) {
            withContext(Dispatchers.Main) {
                LockMainSetupCoroutine(passwordDialog, activity, null).invokeSuspend(Unit)
            }
            return
        }

        withContext(Dispatchers.Main) {
            pdfLockSaveCoroutine(binding, passwordDialog, path, activity)
        }
    } catch (e: Exception) {
        Strings.logCall("Exception:btnOk ", e.localizedMessage, "TAG")
        withContext(Dispatchers.Main) {
            storageErrorCoroutine(e, passwordDialog, activity)
        }

    }
}
