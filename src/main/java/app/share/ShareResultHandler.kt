package app.share

import android.util.Log
import app.pdf3.SignWatermarkResult
import app.util8.postGone
import app.util8.postVisible
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import folders.FolderNavigator

/**
 * The type of p1 depends on the id: String? for 1 and 2, SignWatermarkResult for 3, Boolean for
 * ids above 3; any other type throws on the cast.
 */
class ShareResultHandler(val activity: ShareActivity, val actionId: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (actionId) {
            0 -> {
                Log.d("waq", "❌ Ad failed — setting up layout observer anyway")
                activity.showFeedbackPrompts()
            }
            1 -> {
                val uuid = p1 as String?
                FolderNavigator.open(activity, uuid, null, false, activity.myDocument?.folderId,
                    activity.permissionLauncher)
            }
            2 -> {
                val uuid = p1 as String?
                FolderNavigator.openWithAction(
                    activity,
                    uuid,
                    activity.myDocument?.folderId,
                    activity.permissionLauncher,
                    ShareActionHandler(activity, 22)
                )
            }
            3 -> {
                val event = p1 as SignWatermarkResult
                // Cleared before the rebound document reaches the view model.
                activity.pdfFile = null
                val result = event
                activity.resultFolderUiBinder.notifyFolderDeleted(result.document.doc_id, result.document.folderId)

                activity.myViewModel.onEvent(FinishScreenEvent.DocumentRebound(result.document))
            }
            else -> {
                // A null p1 also throws here, because the cast is to a non-null Boolean.
                val hasPremium = p1 as Boolean

                // Premium users never see the left button; for other users it is shown and only
                // its premium icon is toggled.
                if (hasPremium) {
                    activity.binding.buttonLeft.root.postGone()

                } else {
                    activity.binding.buttonLeft.root.postVisible()

                    if (e_2.h(activity)) {
                        activity.binding.buttonLeft.ivPremium.postGone()
                    } else {
                        activity.binding.buttonLeft.ivPremium.postVisible()
                    }
                }

            }
        }
    }
}
