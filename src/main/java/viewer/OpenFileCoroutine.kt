/*
 * Hands the file to the activity's insertPdfFile extension, with the root layout's context and
 * ocrHelper as its database helper.
 */
package viewer

import app.pdf3.insertPdfFile
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import java.io.File

fun openFileCoroutine(activity: InternalViewerActivity, file: File) {
    val context = activity.binding.rootLayout.context
    val databaseHelper = activity.ocrHelper
    activity.insertPdfFile(context, file, databaseHelper)
}
