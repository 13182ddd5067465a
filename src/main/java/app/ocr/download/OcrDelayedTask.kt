/*
 * Runs one deferred UI step on an OcrActivity, chosen by the actionId given at construction, when
 * posted to a Handler. The steps are: the purchase-success follow-up, clearing hFlag, toggling the
 * credit counter view, showing that view, or selecting all extracted text. Any actionId outside
 * 0–3 selects all text.
 */
package app.ocr.download

import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.AppUtils
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity

class OcrDelayedTask(private val activity: OcrActivity, private val actionId: Int) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> { // Purchase Success
                AppUtils.showCustomToast(activity, "purchased_success", true)
                activity.purchaseDialog?.dismiss()
                activity.performOCR(isAutoDetect = true)
            }
            1 -> { // Reset Busy Flag
                activity.hFlag = false
            }
            2 -> { // Update Credit VG
                if (!activity.isPremium()) {
                    if (activity.mBinding.clCreditCount.visibility == View.VISIBLE) {
                        AppUtils.hide(activity.mBinding.clCreditCount)
                        // A visible counter is hidden now, and a new task with id 3 shows it again
                        // 700 ms later on the main looper; a hidden one is simply shown, and
                        // premium users get it hidden with no reshow.
                        Handler(Looper.getMainLooper()).postDelayed(OcrDelayedTask(activity,3), 700)
                    } else {
                        AppUtils.show(activity.mBinding.clCreditCount)
                    }
                } else {
                    AppUtils.hide(activity.mBinding.clCreditCount)
                }
            }
            3 -> { // Show Credit VG
                AppUtils.show(activity.mBinding.clCreditCount)
            }
            else -> { // Select All Text
                activity.mBinding.etExtractedText.selectAll()
            }
        }
    }
}
