/*
 * Ends the merge flow. It asks the view model for an id for the selected item, opens
 * PdfResultActivity with that id and the activity's document and origin extras, refreshes the view
 * model's file lists, clears merge state on the IO dispatcher and finishes the activity. When
 * finishAfter is true it then starts the paywall screen. Any exception is logged, and
 * HomeActivity.firstLaunchPending is set on both the normal and the failure path.
 */
package app.merge.ui

import android.content.Intent
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import app.logging.Logger3
import app.pdf3.createPaywallIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class OpenMergeResultTask(
    private val activity: MergePdfActivity,
    private val finishAfter: Boolean
) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            val currentItem = activity.selectedItem
            if (currentItem != null) {
                // Calling async and then await at once runs the load in this scope and waits for
                // it. The result must be a Number, or the cast below throws into the catch block.
                val documentId = async { LoadDocumentPagesTask(activity, currentItem).invoke() }.await()
                // toLong().toInt() keeps only the low 32 bits, so 4294967297 becomes 1.
                val itemId = (documentId as Number).toLong().toInt()
                activity.selectedItem?.itemId = itemId
            }
            activity.startActivity(
                Intent(activity.mContext, PdfResultActivity::class.java)
                    .putExtra("idd", "${activity.selectedItem?.itemId}")
                    .putExtra("doc obj send", activity.document)
                    .putExtra("userFrom", activity.userFrom)
                    .putExtra("moveFrom", activity.moveFrom)
                    .putExtra("from", activity.folderName)
                    .putExtra("isUserFromOutSideApp", activity.isFromOutside)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            activity.getViewModel().reloadFiles(activity.mContext)
            activity.getViewModel().refreshFiles()
            withContext(Dispatchers.IO) {
                activity.getViewModel().clearMergeState()
            }
            HomeActivity.firstLaunchPending = true
            activity.finish()
            if (finishAfter) {
                // The paywall intent is built from the view model's screenSource() and posted to
                // the UI thread after finish() has been called.
                activity.runOnUiThread { activity.startActivity(createPaywallIntent(activity, activity.getViewModel().screenSource())) }
            }
        } catch (e: Exception) {
            HomeActivity.firstLaunchPending = true
            e.printStackTrace()
            Logger3.logger.e(e)
        }
    }
}
