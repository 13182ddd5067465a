/*
 * Collects the document's pages and passes the first one to printPdfFile on the main thread, or
 * shows an error toast when there are none.
 */
package app.share

import app.pdf3.printPdfFile
import timber.log.Timber
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareFirstFileCoroutine(
    activity: ShareActivity,
    entity: MyDocument
) {
    val document = try {
        activity.viewModel.collectPages(entity)
    } catch (e: Throwable) {
        Timber.e(e)
        // A collection failure is only logged, and the user sees nothing.
        return
    }
    if (document.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            app.ui.AppUtils.showCustomToast(activity, activity.getString(com.syneza.cam.scanner.free.R.string.error_share), true)
        }
    } else {
        val path = document.firstOrNull() ?: return
        // Only the first entry is checked; if it is not a file, nothing happens.
        if (!path.isFile) return

        withContext(Dispatchers.Main) {
            printPdfFile(activity.baseContext, path)
        }
    }
}
