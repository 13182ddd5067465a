package app.filter

import app.pdf3.createPaywallIntent
import java.io.File

/**
 * Built after mFile has been written, and run on the main thread by SaveTempImageCoroutine.
 */
class SendFilterEventCoroutine(
    private val filterFragment: FilterFragment,
    private val mFile: File
) {
    fun run() {
        val absolutePath = mFile.absolutePath
        // Nothing is started when the fragment is detached or has no context, because the selector
        // state and the paywall intent both need a Context.
        if (filterFragment.isAdded) {
            val ctx = filterFragment.context
            if (ctx != null) {
                val ocrConfig = filterFragment.ocrPopupUseCase.dataSource.buildQuotaInfo()
                val plan = ocrConfig.plan
                // Trigger ordinal 1 maps to "paywall", 2 to "rv", and any other ordinal, including
                // 0, to "popup". Reordering the enum changes these labels.
                val ocrTrigger = when (ocrConfig.trigger.ordinal) {
                    1 -> "paywall"
                    2 -> "rv"
                    else -> "popup"
                }

                val paywallIntent = createPaywallIntent(ctx, com.hm.admanagerx.RevenueCatControlModel())
                val popupVariant = ocrConfig.variant.name
                val ocrPopupIsLifetime = plan.isLifetime

                // Both moveFrom and key_feature_name are fixed to "filter_screen". The popup's
                // price, price line, button and SKU are left to the OCR screen, which reads the
                // store's prices itself (the price builder is in no file).
                val params = arrayOf(
                    "keyImagePath" to absolutePath,
                    "isUserPremium" to com.hm.admanagerx.isPremium(
                       ctx
                    ),
                    "moveFrom" to "filter_screen",
                    "key_feature_name" to "filter_screen",
                    "ocr_trigger" to ocrTrigger,
                    "ocr_paywall_intent" to paywallIntent,
                    "ocr_popup_variant" to popupVariant,
                    "ocr_popup_is_lifetime" to ocrPopupIsLifetime
                )

                app.navigation.NotificationAction.startOcrActivity(ctx, arrayOf(*params))
            }
        }
    }
}
