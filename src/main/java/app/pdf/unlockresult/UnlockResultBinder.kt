/*
 * Fills the unlock result screen once the unlocked PDF is ready, or shows an error toast when it
 * is missing. On success it closes the loading dialog, shows the result layout, sets the file name
 * as the title and a highlighted success message, and slides the layout in from the right.
 * HomeActivity.firstLaunchPending is set to true on both branches.
 */
package app.pdf.unlockresult

import androidx.core.content.ContextCompat
import android.view.animation.AnimationUtils
import app.docs.util.highlightText
import files.FileUtils
import app.pdf3.dismissDialogIfAttached
import app.ui.AppUtils
import app.util8.postVisible
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import java.io.File

class UnlockResultBinder(
    private val activity: UnlockResultedActivity
) {

    fun bind() {
        if (activity.pdfItem != null) {
            activity.loadingDialog.dismissDialogIfAttached()
            with(activity.mBinding) {
                unlockLayout.postVisible()
                // The title stays null when pdfItem or its dataPath is null; otherwise it is the
                // file name taken from that path.
                unlockTitle.text =
                    activity.pdfItem?.dataPath?.let { FileUtils.getFileName(File(it)) }

                // highlightText receives the white colour, the full success message and the
                // unlocked string, in that order.
                unlockMessage.text = highlightText(
                    ContextCompat.getColor(activity, R.color.white),
                    activity.getString(R.string.pdf_has_been_successfully_unlocked),
                    activity.getString(R.string.unlocked),

                    )

                val animation =
                    AnimationUtils.loadAnimation(activity.mContext, R.anim.slide_in_from_right)
                unlockLayout.startAnimation(animation)

                HomeActivity.firstLaunchPending = true
            }
        } else {
            HomeActivity.firstLaunchPending = true
            activity.run { AppUtils.showCustomToast(this, getString(R.string.something_went_wrong), true) }
        }
    }
}
