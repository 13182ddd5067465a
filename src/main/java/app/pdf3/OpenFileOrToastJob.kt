/*
 * Passes an already obtained file's absolute path and extra to callback, or shows a can't-open
 * toast when the file is null. It switches no dispatcher, so both run on the caller's.
 */
package app.pdf3

import android.content.Context
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import java.io.File

private class OpenFileOrToastJob(
    private val file: File?,
    private val callback: (String, String) -> Unit,
    private val extra: String,
    private val context: Context,
) {
    suspend operator fun invoke() {
        val result = file?.absolutePath
        if (result != null) {
            callback(result, extra)
        } else {
            AppUtils.showCustomToast(context, context.getString(R.string.cant_open_file_try_again), true)
        }
    }
}
