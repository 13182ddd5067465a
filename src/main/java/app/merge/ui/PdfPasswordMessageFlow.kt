/*
 * Acts on a ViewerAction for one file. The first constant compresses filePath through the
 * activity's compressController, and the second and third show a toast saying the file is
 * protected or unlocked.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import app.datastore.mapping.CompressController
import app.pdf3.ViewerAction
import app.ui.AppUtils

fun PdfPasswordMessageFlow(passwordType: ViewerAction, activity: AllPdfActivity, filePath: String) {
    // Branches on the ordinal, so reordering ViewerAction constants changes which action runs.
    // Ordinals above 2 throw.
    when (passwordType.ordinal) {
        0 -> {
            // filePath is used only in this branch.
            CompressController.startCompression(activity.compressController, filePath)
        }
        1 -> {
            val message = activity.getString(R.string.file_protected)
            AppUtils.showCustomToast(activity, message, true)
        }
        2 -> {
            val message = activity.getString(R.string.file_unlocked)
            AppUtils.showCustomToast(activity, message, true)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
