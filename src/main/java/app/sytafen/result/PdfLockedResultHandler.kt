/*
 * Applies a callback value to PdfLockedResultedActivity, with kind choosing both the branch and
 * the type the value is cast to. Kind 0 refreshes the result, and kind 1 toggles the left button
 * and its premium badge. Kind 2 copies a new path and name into imageItem and the labels, and kind
 * 3 opens the paywall. Kind 4 finishes a save by dismissing the dialog, swapping the sheet
 * buttons, showing the path and scanning the file. A value of the wrong type throws
 * ClassCastException.
 */
package app.sytafen.result

import app.pdf3.dismissDialogIfAttached
import android.app.Activity
import android.content.Intent
import app.pdf3.createPaywallIntent
import app.pdf3.scanMediaFile
import app.ads2.MathUtils
import app.model.ImageItem
import app.premium.isPremium
import app.ui.makeInvisible
import app.util.postGone
import app.util.postVisible
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity

class PdfLockedResultHandler(
    private val activity: PdfLockedResultedActivity,
    private val kind : Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0->{
                // The String is only cast and never used, so a non-String value still throws.
                val value = value as String
                activity.refreshResult()
            }
            1->{
                // True hides the whole left button. False shows it, and shows the premium badge
                // only to non-premium users.
                if ((value as Boolean)) {
                    postGone(activity.mBinding.buttonLeft.root)
                } else {
                    postVisible(activity.mBinding.buttonLeft.root)
                    if (isPremium(activity)) {
                        postGone(activity.mBinding.buttonLeft.ivPremium)
                    } else {
                        postVisible(activity.mBinding.buttonLeft.ivPremium)
                    }
                }
            }
            2->{
                val value = value as ImageItem
                // This updates the activity's existing imageItem in place and throws
                // NullPointerException if it is null.
                activity.imageItem!!.dataPath = value.dataPath
                activity.imageItem!!.fileName = value.fileName
                // When dataPath is null, the path label is set to null.
                activity.mBinding.buttonRight.pathText.text =
                    value.dataPath?.let { MathUtils.formatPath(it) }
                activity.mBinding.overlayBinding.fileNameText.text = value.fileName
            }
            3->{
                // The cast value is unused, and the paywall intent is built from the activity and
                // its fetched plans.
                val value = value as Activity
                val plans = activity.editorViewModel.value.fetchMainPaywallData()
                val intent: Intent? = createPaywallIntent(activity, plans)
                // The intent may be null and is launched as it is.
                activity.intentLauncher.launch(intent)
            }
            4->{
                val value = value as String
                activity.dialog.dismissDialogIfAttached()
                // llSaveAndOpen is hidden directly with makeInvisible, while the other views go
                // through postVisible.
                makeInvisible(activity.mBinding.sheetBinding.llSaveAndOpen)
                postVisible(activity.mBinding.sheetBinding.twOpenFullWidth)
                postVisible(activity.mBinding.buttonRight.clSaveLocationWrapper)
                activity.mBinding.buttonRight.pathText.text = MathUtils.formatPath(value)
                // The saved file path is passed to scanMediaFile.
                activity.scanMediaFile(value)
            }
            else->{
                // Kinds 5 and above still require a String value, although it is unused.
                val value = value as String
                activity.dialog.dismissDialogIfAttached()
                // This makes the open button clickable again after the dialog is dismissed.
                activity.mBinding.sheetBinding.btnOpen.isClickable = true

            }
        }

    }
}
