/*
 * Runs one result callback on the share activity, chosen by actionId. The argument is cast per
 * case: a nullable folder id string for 1 and 2, a sign or watermark result for 3, and a Boolean
 * premium flag for every other id. A value of another type throws on the cast.
 */
package app.share

import android.util.Log
import app.pdf3.SignWatermarkResult
import app.util8.postGone
import app.util8.postVisible
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.share.ShareActivity

class ShareResultHandler(val activity: ShareActivity, val actionId: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (actionId) {
            0 -> {
                Log.d("waq", "❌ Ad failed — setting up layout observer anyway")
                activity.showFeedbackPrompts()
            }
            1 -> {
                val uuid = p1 as String?
                FolderNavigator.open(activity, uuid, null, false, activity.getMyDocument()?.folderId,
                    activity.permissionLauncher)
            }
            2 -> {
                // Passes ShareActionHandler id 22, which starts the paywall, as the navigator's
                // action.
                val uuid = p1 as String?
                FolderNavigator.openWithAction(
                    activity,
                    uuid,
                    activity.getMyDocument()?.folderId,
                    activity.permissionLauncher,
                    ShareActionHandler(activity, 22)
                )
            }
            3 -> {
                val event = p1 as SignWatermarkResult
                activity.sharedFile = null
                val result = event
                // The folder binder is notified with the result document's id and folder before
                // the view model rebinds to that document.
                activity.resultFolderUiBinder.notifyFolderDeleted(result.document.doc_id, result.document.folderId)

                activity.viewModel.handleIntent(DocumentRebound(result.document))
            }
            else -> {
                val hasPremium = p1 as Boolean

                if (hasPremium) {
                    activity.binding.ilToolbar.ivPremium.postGone()

                } else {
                    // The icon ends hidden if either the argument or activity.isPremium() is true;
                    // for example, false from the argument with a premium activity still hides it.
                    activity.binding.ilToolbar.ivPremium.postVisible()

                    if (activity.isPremium()) {
                        activity.binding.ilToolbar.ivPremium.postGone()
                    } else {
                        activity.binding.ilToolbar.ivPremium.postVisible()
                    }
                }

            }
        }
    }
}
