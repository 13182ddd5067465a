/*
 * Collects the document's page files through the view model, then hands them to
 * viewerFileOpenLambda on the main thread.
 */
package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun viewerDocumentLoadLambda(activity: InternalViewerActivity, document: MyDocument) {
    val files: Ref.ObjectRef<ArrayList<File>> = Ref.ObjectRef()
    files.element = ArrayList()
    try {
        files.element = activity.viewModel.collectPages(document)
    } catch (_: Throwable) {
        return
    }
    withContext(Dispatchers.Main) { viewerFileOpenLambda(files, activity) }
}
