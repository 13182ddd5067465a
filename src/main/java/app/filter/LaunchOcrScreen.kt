package app.filter

import app.pdf3.createPaywallIntent
import android.content.Context
import app.logging.Logger3
import app.navigation.NotificationAction
import app.billing.model.OcrTrigger
import app.ui.AppUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.hm.admanagerx.RevenueCatControlModel

internal class LaunchOcrScreen(
    private val activity: CroppingFragment,
    private val context: Context,
    private val imagePath: String,
) {
    /**
     * Any failure here is logged and shown as the OCR failure toast; nothing is rethrown.
     */
    suspend fun run() {
        try {
            val quotaConfig = activity.ocrPopupUseCase.dataSource.buildQuotaInfo()
            val plan = quotaConfig.plan
            // Any trigger other than PAYWALL or REWARDED_VIDEO is reported as "popup".
            val triggerName = when (quotaConfig.trigger) {
                OcrTrigger.PAYWALL -> "paywall"
                OcrTrigger.REWARDED_ADS -> "rv"
                else -> "popup"
            }
            // The paywall intent is built up front and passed as an extra rather than launched
            // here.
            val intent = createPaywallIntent(context, RevenueCatControlModel())
            // moveFrom is always "cropping_screen"; the ocr_popup extras come from the current
            // plan. Its price, price line, button and SKU are left to the OCR screen, which reads
            // the store's prices itself (their builder is in no file), as the filter screen's start does.
            NotificationAction.startOcrActivity(
                context,
                arrayOf(
                    Pair("keyImagePath", imagePath),
                    Pair("isUserPremium", isPremium(context)),
                    Pair("moveFrom", "cropping_screen"),
                    Pair("key_feature_name", activity.entryPointName),
                    Pair("ocr_trigger", triggerName),
                    Pair("ocr_paywall_intent", intent),
                    Pair("ocr_popup_variant", quotaConfig.variant.name),
                    Pair("ocr_popup_is_lifetime", plan.isLifetime),
                )
            )
        } catch (e: Exception) {
            Logger3.logger.e(e, "OcrActivity not found")
            AppUtils.showCustomToast(
                context,
                activity.getString(R.string.ocr_failed_message),
                false
            )
        }
    }
}
