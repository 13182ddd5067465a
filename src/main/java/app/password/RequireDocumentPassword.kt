package app.password

import androidx.lifecycle.lifecycleScope
import app.pdf3.DecryptPdfToTempFile
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Written from its caller, the lock result screen's sign and watermark taps (PdfLockedResultAction
 * 0 and 1): those screens read a PDF that opens without a password, so the locked PDF at [path] is
 * opened with the screen's password into an unlocked working copy (DecryptPdfToTempFile), whose
 * path goes to [onReady] on the main thread. Without a path, or when the copy fails, nothing runs.
 */
fun PdfLockedResultedActivity.requireDocumentPassword(path: String?, onReady: (String) -> Unit) {
    path ?: return
    lifecycleScope.launch(Dispatchers.IO) {
        val readable = DecryptPdfToTempFile(this@requireDocumentPassword, path, password.orEmpty()).decrypt() ?: return@launch
        withContext(Dispatchers.Main) { onReady(readable.path) }
    }
}
