package app.merge.callbacks2

import app.pdf3.dismissDialogIfAttached
import app.util8.ViewUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity

// Shared callback for the result screen; [kind] selects which action runs.
class PdfResultCallback(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * The payload type depends on kind, and each branch casts it. A payload of the wrong type
     * throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // This cast only checks that the payload is a String. The value itself is not
                // used.
                value as String
                activity.showFeedbackPrompt()
            }

            3 -> {
                // True hides the left button. False shows it, and the premium icon then follows
                // isPremium().
                if (value as Boolean) {
                    ViewUtils.postGone(activity.mBinding.buttonLeft.root)
                } else {
                    ViewUtils.postVisible(activity.mBinding.buttonLeft.root)
                    if (isPremium(activity)) {
                        ViewUtils.postGone(activity.mBinding.buttonLeft.ivPremium)
                    } else {
                        ViewUtils.postVisible(activity.mBinding.buttonLeft.ivPremium)
                    }
                }
            }

            1, 2, 4 -> Unit // these kinds wait in PdfResultCallbackPending.kt

            else -> {
                // Any kind above 4, such as the 5 that MergeRequestCoroutine passes, only
                // dismisses the loader and re-enables Open.
                value as String
                activity.loadingDialog.dismissDialogIfAttached()
                activity.mBinding.sheetBinding.twOpen.isClickable = true
            }
        }
    }
}
