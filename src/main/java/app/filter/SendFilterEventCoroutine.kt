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
        // Nothing is logged when the fragment is detached or has no context, because the selector
        // state and the paywall intent both need a Context.
        if (filterFragment.isAdded) {
            val ctx = filterFragment.context
            if (ctx != null) {
                val ocrConfig = filterFragment.ocrPopupUseCase.configProvider.getConfig()
                val plan = ocrConfig.plan
                val selectorState = com.bumptech.glide.c_2.L(
                    ctx,
                    app.firebase.SubscriptionPeriod.mapSubscriptionPeriod(plan),
                    filterFragment.getFilterSource(),
                    filterFragment.activeFilterKey
                )
                // Trigger ordinal 1 maps to "paywall", 2 to "rv", and any other ordinal, including
                // 0, to "popup". Reordering the enum changes these labels.
                val ocrTrigger = when (ocrConfig.trigger.ordinal) {
                    1 -> "paywall"
                    2 -> "rv"
                    else -> "popup"
                }

                val paywallIntent = createPaywallIntent(ctx, filterFragment.options.getControlModel())
                val popupVariant = ocrConfig.variant.name
                val ocrPopupButton = selectorState.buttonTitle
                val ocrPopupSku = plan.sku
                val ocrPopupPrice = selectorState.price
                val ocrPopupPriceLine = selectorState.priceLine
                val ocrPopupIsLifetime = plan.isLifetime

                // The pairs are spread as varargs into logEvent. Both moveFrom and
                // key_feature_name are fixed to "filter_screen".
                val params = arrayOf(
                    "keyImagePath" to absolutePath,
                    "isUserPremium" to com.bumptech.glide.e_2.h(
                       ctx
                    ),
                    "moveFrom" to "filter_screen",
                    "key_feature_name" to "filter_screen",
                    "ocr_trigger" to ocrTrigger,
                    "ocr_paywall_intent" to paywallIntent,
                    "ocr_popup_variant" to popupVariant,
                    "ocr_popup_sku" to ocrPopupSku,
                    "ocr_popup_is_lifetime" to ocrPopupIsLifetime,
                    "ocr_popup_price_line" to ocrPopupPriceLine,
                    "ocr_popup_button" to ocrPopupButton,
                    "ocr_popup_price" to ocrPopupPrice
                )

                app.analytics.NotificationAction.logEvent(ctx, *params)
            }
        }
    }
}
