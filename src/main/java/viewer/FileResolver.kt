/*
 * Decrypts the named PDF from the given folder into a temporary file on the IO dispatcher, then
 * passes that file's absolute path to the callback, or shows a failed-to-open toast when
 * decryption returns null.
 */
package viewer

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

import app.pdf3.DecryptPdfToTempFile
import app.ui.showCustomToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileResolver(
    private val activity: InternalViewerActivity,
    private val fileName: String,
    private val folderName: String,
    private val callback: (String) -> Unit,
) {
    suspend fun resolve() {
        withContext(Dispatchers.IO) {
            DecryptPdfToTempFile(activity, fileName, folderName).decrypt()
        }?.let {
            callback.invoke(it.absolutePath)
        } ?: kotlin.run {
            showCustomToast(activity, activity.getString(R.string.failed_to_open_pdf), true)
        }
    }
}
