/*
 * Resolves the first-page path of a document through the activity's ocrHelper use cases and, when
 * one is found, shows the details dialog on the main thread; a null path shows nothing.
 */
package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDetailsLoaderCoroutine(
    private val activity: InternalViewerActivity,
    private val document: MyDocument,
) {
    suspend fun run() {
        with(document) {
            activity.ocrHelper.useCases.getFilePath.getFirstPagePath(this)?.let { rowDetail ->
                withContext(Dispatchers.Main) {
                    // this@with names the MyDocument, because inside the withContext lambda a
                    // plain this is the CoroutineScope.
                    FileDetailsDialogCoroutine(activity, this@with, rowDetail).run()
                }
            }
        }
    }
}
