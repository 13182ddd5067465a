/*
 * Shows the unhide-file error string as a custom toast, passing true as the flag.
 */
package viewer

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

fun viewerErrorToastLambda(activity: InternalViewerActivity) {
    AppUtils.showCustomToast(activity, activity.getString(R.string.unhide_file_error), true)
}
