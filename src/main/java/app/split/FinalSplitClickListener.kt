/*
 * Handles taps on the final split screen, using one listener instance per action code set at
 * construction. Code 0 logs the tap, reopens page selection for another split and closes this
 * screen. Code 1 starts splitting once storage permission is held, and any other code acts like a
 * back press. Each branch reads its state from the owning FinalSplitActivity or calls into it.
 */
package app.split

import android.content.Intent
import android.view.View
import app.callbacks.FeatureFlags
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class FinalSplitClickListener(
    private val activity: FinalSplitActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Because action is a val, a given listener instance always takes the same branch.
        when (action) {
            0 -> {
                // A tap is ignored while FeatureFlags.enabled is false. resetFlagDelayed
                // runs before the event and the navigation.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    EventsTree.trackEvent(
                        "a_continue_split_pdf_add_icon_tap",
                        mapOf("entry_point_name" to activity.splitIntentSource)
                    )

                    // The extras pass isFromCreatedDocs, userFrom and isUserFromOutSideApp through
                    // unchanged and mark the source as final_split_screen. Calling finish() right
                    // after means going back from SplitPagesActivity does not return to this
                    // screen.
                    activity.startActivity(
                        Intent(activity.mContext, SplitPagesActivity::class.java)
                            .putExtra("from", "SPLIT")
                            .putExtra("split_intent_source", "final_split_screen")
                            .putExtra("from_created_docs", activity.isFromCreatedDocs)
                            .putExtra("userFrom", activity.userFrom)
                            .putExtra("isUserFromOutSideApp", activity.isUserFromOutSideApp)
                    )
                    activity.finish()
                }
            }

            1 -> {
                // Without storage permission, this tap only sends the request with code 6006 and
                // splitPdfFiles is not called. Splitting runs on a tap made while permission is
                // held.
                if (!PermissionUtils.hasStoragePermission(activity)) {
                    PermissionUtils.requestStoragePermission(
                        activity,
                        6006
                    )
                } else {
                    activity.splitPdfFiles()
                }
            }

            else -> {
                // The tap goes through the activity's back-press callback rather than finish(), so
                // any back handling defined there also applies to this button.
                activity.backPressedCallback.handleOnBackPressed()
            }
        }
    }
}
