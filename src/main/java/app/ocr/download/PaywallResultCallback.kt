package app.ocr.download

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * The paywall that the OCR screen's rewarded gate opens (kind 16) came back: a user who is premium now
 * loses the gate's dialogs and the text is extracted with Auto; otherwise nothing changes.
 */
class PaywallResultCallback(private val activity: OcrActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (!activity.isPremium()) return
        activity.rewardDialog?.dismiss()
        activity.purchaseDialog?.dismiss()
        activity.performOCR(isAutoDetect = true)
    }
}
