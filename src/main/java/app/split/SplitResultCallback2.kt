package app.split

import app.pdf3.scanMediaFile
import app.ads2.MathUtils
import app.pdf3.dismissDialogIfAttached
import app.model.ImageItem
import app.util8.ViewUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

/**
 * One callback for the result screen's asynchronous results. The action code decides how value is
 * cast, so a wrong type throws ClassCastException.
 */
class SplitResultCallback2(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val pdf = value as ImageItem?
                if (pdf != null) {
                    activity.bindSingleItem(pdf)
                }
            }
            1 -> activity.updateFileInfo(value as ImageItem)
            2 -> activity.updateFileInfo(value as ImageItem)
            3 -> Unit // waits in SplitResultCallback2Pending.kt
            4 -> {
                // A true value hides the whole encoderList root. A false value shows it, and the
                // Lottie view is hidden only when e_2.h(activity) returns true.
                if (value as Boolean) {
                    val view = activity.mBinding.toolbar.root
                    ViewUtils.postGone(view)
                } else {
                    val view = activity.mBinding.toolbar.root
                    ViewUtils.postVisible(view)
                    if (isPremium(activity)) {
                        val ivPremium = activity.mBinding.toolbar.ivPremium
                        ViewUtils.postGone(ivPremium)
                    } else {
                        val ivPremium = activity.mBinding.toolbar.ivPremium
                        ViewUtils.postVisible(ivPremium)
                    }
                }
            }
            5 -> activity.showFeedbackPrompts()
            6 -> {
                val error = value as String?
                activity.loadingDialog.dismissDialogIfAttached()
                // The loading dialog is dismissed either way, and the error is only printed, not
                // shown to the user.
                if (error != null) {
                    val msg = "Error saving files: $error"
                    println(msg)
                }
            }
            7 -> {
                val filePath = value as String?
                activity.loadingDialog.dismissDialogIfAttached()
                val headerBinding = activity.mSingleItemBinding
                // After a single save, the Save & Open row is hidden, the full-width Open and the
                // path footer are shown, and the quaternary view is made clickable again.
                val layoutSaveAndOpen = headerBinding.extraView.llSaveAndOpen
                ViewUtils.postInvisible(layoutSaveAndOpen)
                val openFullWidth = headerBinding.extraView.twOpenFullWidth
                ViewUtils.postVisible(openFullWidth)
                val wrapper = headerBinding.footerView.clSaveLocationWrapper
                ViewUtils.postVisible(wrapper)
                val pathView = headerBinding.footerView.twSaveLocation
                pathView.text = MathUtils.formatLabel(filePath.orEmpty())
                headerBinding.extraView.twSave.isClickable = true
                activity.scanMediaFile(filePath.orEmpty())
            }
            else -> {
                // Every other action only dismisses the loading dialog and re-enables the
                // quaternary view.
                activity.loadingDialog.dismissDialogIfAttached()
                val headerBinding = activity.mSingleItemBinding
                headerBinding.extraView.twSave.isClickable = true
            }
        }
    }
}
