/*
 * Runs OCR on the first regular file loaded for a document. A caller-supplied block runs first on
 * the main thread. Then the first page file goes to ViewUtils.launchOcr with the done and error
 * callbacks. ocrFallback runs on the main thread when the function exits, including after an early
 * return or an error.
 */
package app.pdf3

import app.editor2.CropViewModel
import androidx.appcompat.app.AppCompatActivity
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

internal suspend fun ocrFirstPdfPageJob(
    appContext: AppCompatActivity,
    settings: CropViewModel,
    onDone: () -> Unit,
    onError: () -> Unit,
    ocrBlock: suspend () -> Unit,
    loadFirstPage: suspend (MyDocument) -> ArrayList<File>,
    document: MyDocument,
    ocrFallback: suspend () -> Unit
) {
    try {
        withContext(Dispatchers.Main) { ocrBlock() }
        // A throwing loader becomes an empty list, so it takes the onDone path below rather than
        // the catch block.
        val result: Result<List<File>> = runCatching { loadFirstPage(document) }
        val files: List<File> = result.getOrNull() ?: emptyList()
        val firstFile: File? = files.firstOrNull { it.isFile }
        if (firstFile == null) {
            withContext(Dispatchers.Main) { onDone() }
            return
        }

        ViewUtils.launchOcr(appContext, firstFile, settings, onDone, onError)
    } catch (e: Exception) {
        Timber.e(e, "launchOcrFromFirstPdfPageOfDocument failed")
        withContext(Dispatchers.Main) { onDone() }
    } finally {
        withContext(Dispatchers.Main) { ocrFallback() }
    }
}
