/*
 * Opens the first collected page file. If the activity holds a password, a DelayedAction runs on
 * the IO dispatcher in the activity's lifecycle scope; otherwise the file is printed directly.
 */
package viewer

import app.pdf3.printPdfFile
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun viewerFileOpenLambda(files: Ref.ObjectRef<ArrayList<File>>, activity: InternalViewerActivity) {
    // An empty list, or a first entry that is not a regular file, does nothing.
    if (files.element.size > 0 && files.element[0].isFile) {
        if (activity.password != null) {
            val ref = Ref.ObjectRef<Any?>()
            activity.lifecycleScope.launch(Dispatchers.IO, block = DelayedAction(activity, files.element[0].absolutePath, ref, activity.password!!))
        } else {
            printPdfFile(activity, files.element[0])
        }
    }
}
