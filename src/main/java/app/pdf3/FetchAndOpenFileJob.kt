/*
 * Decrypts a named PDF to a temporary file on the IO dispatcher. Back on the main dispatcher, it
 * passes the file's absolute path and extra to block, or shows a can't-open toast when decryption
 * returns null.
 */
package app.pdf3

import android.content.Context
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class FetchAndOpenFileJob(
    private val callback: Context,
    private val fileName: String,
    private val extra: String,
    private val block: (String, String) -> Unit,
) {
    suspend operator fun invoke() {
        val file =
            withContext(Dispatchers.IO) { DecryptPdfToTempFile(callback, fileName, extra).decrypt() }
        withContext(Dispatchers.Main) {
            val result = file?.absolutePath
            if (result != null) {
                block(result, extra)
            } else {
                AppUtils.showCustomToast(callback, callback.getString(R.string.cant_open_file_try_again), true)
            }
        }
    }
}
