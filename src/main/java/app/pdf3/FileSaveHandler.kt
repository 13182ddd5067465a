/*
 * Handles the callback for a saved file by starting a background thumbnail job and opening the
 * saved PDF.
 */
package app.pdf3

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import kotlinx.coroutines.Dispatchers

class FileSaveHandler(
    private val scope: LifecycleCoroutineScope,
    private val activity: Activity,
    private val context: Context,
    private val onSaved: suspend (app.model.ImageItem) -> Unit
) : Function2<String, File?, Unit> {
    override fun invoke(savePath: String, file: File?) {
        // This job runs on the IO dispatcher and is not awaited. The PDF may open before
        // thumbnailInfoJob finishes, and the job starts even when file is null.
        scope.launch(Dispatchers.IO) { thumbnailInfoJob(file, context, onSaved) }
        // A null file means nothing was saved, so there is no PDF to open.
        val path = file?.getAbsolutePath() ?: return
        openPdfPath(activity, path, false)
    }
}
