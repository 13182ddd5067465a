package app.merge.callbacks2

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import app.pdf3.dismissDialogIfAttached
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Hands the result screen's work for the activity over to the main thread
class PdfResultCoroutine(
    private val activity: PdfResultWithoutAllFilesActivity
) : suspend () -> Unit {
    override suspend fun invoke() {
        // PdfResultMainTask is the block run on the main dispatcher; invoke suspends until it
        // finishes.
        // (In no file: it hides the loading dialog that PdfLoadCoroutine shows.)
        withContext(Dispatchers.Main) { activity.loadingDialog.dismissDialogIfAttached() }
    }
}
