/*
 * Splits the selected files through splitPdfJob on the IO dispatcher, limited to the selected page
 * ranges, and reports errors through SplitResultCallback2 with mode 6.
 */
package app.split

import app.model.Document
import app.model.ImageItem
import app.pdf3.splitPdfJob
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPagesCoroutine(
    selectedFiles: ArrayList<ImageItem?>,
    selectedPages: ArrayList<Document?>,
    activity: SplitResultActivity,
    pages: ArrayList<ImageItem>
) {
    // Results are appended to the caller's pages list, which is changed in place rather than
    // returned.
    val onSplitted: (ImageItem) -> Unit = { updatedFile -> pages.add(updatedFile) }
    val onError = SplitResultCallback2(activity, 6)
    withContext(Dispatchers.IO) {
        splitPdfJob(
            inputFiles = selectedFiles,
            pagesInRange = selectedPages,
            onSplitted = onSplitted,
            onError = onError
        )
    }
}
