package app.pdfconvert

import android.net.Uri
import android.widget.TextView
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The PDF-to-images work on IO: copies the picked PDF into the cache, shows the progress dialog,
 * renders its pages into the activity's pages and saves them as a new image document; with no page
 * the screen closes.
 */
class CopyUriToCacheCoroutine(
    private val activity: PdfToImagesInternalActivity,
    private val pdfUri: Uri?,
    private val updateProgress: TextView?,
    private val exportTime: Long,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uri = pdfUri ?: return
        val destination = File(activity.cacheDir, "$exportTime.pdf")
        try {
            activity.contentResolver.openInputStream(uri)?.use { input ->
                destination.outputStream().use { input.copyTo(it) }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { activity.finishIfEmpty() }
            return
        }
        withContext(Dispatchers.Main, PdfToImagesProgressDialogLambda(updateProgress, activity, null) as suspend CoroutineScope.() -> Unit)
        activity.pages = PdfToImagesInternalActivity.renderPages(activity, destination.path, updateProgress, exportTime)
        destination.delete()
        if (activity.pages.isEmpty()) {
            withContext(Dispatchers.Main) { activity.finishIfEmpty() }
        } else {
            PdfToImagesInternalActivity.saveDocument(activity, exportTime)
        }
    }
}
