package app.filter

import app.pdf3.createPaywallIntent
import android.content.Context
import app.logging.Logger3
import app.navigation.NotificationAction
import app.plan.PlanMapper
import app.ui.AppUtils
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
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
            val quotaConfig = activity.creditsProvider.value.pageDataSource.currentConfig()
            val plan = quotaConfig.plan
            val revenueCatProductDetails = c_2.L(
                context,
                PlanMapper.mapSubscriptionPeriod(plan),
                activity.billingRepositoryLazy.value,
                "",
            )
            // Any trigger other than PAYWALL or REWARDED_VIDEO is reported as "popup".
            val triggerName = when (quotaConfig.trigger) {
                PaywallTrigger.PAYWALL -> "paywall"
                PaywallTrigger.REWARDED_VIDEO -> "rv"
                else -> "popup"
            }
            // The paywall intent is built up front and passed as an extra rather than launched
            // here.
            val intent = createPaywallIntent(
                context = context,
                data = RevenueCatControlModel().fetchRevenueCatControlData(
                    activity.remoteConfigLazy.value.getRevenueCatPaywall2().getMainRevenueCatPaywall(),
                ),
            )
            // moveFrom is always "cropping_screen"; the ocr_popup extras come from the current
            // plan and the product details.
            NotificationAction.startOcrActivity(
                context,
                arrayOf(
                    Pair("keyImagePath", imagePath),
                    Pair("isUserPremium", e_2.h(context)),
                    Pair("moveFrom", "cropping_screen"),
                    Pair("key_feature_name", activity.entryPointName),
                    Pair("ocr_trigger", triggerName),
                    Pair("ocr_paywall_intent", intent),
                    Pair("ocr_popup_variant", quotaConfig.variant.name),
                    Pair("ocr_popup_sku", plan.sku),
                    Pair("ocr_popup_is_lifetime", plan.isLifetime),
                    Pair("ocr_popup_price_line", revenueCatProductDetails.priceLine),
                    Pair("ocr_popup_button", revenueCatProductDetails.buttonTitle),
                    Pair("ocr_popup_price", revenueCatProductDetails.price),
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
