package app.ocr.download

import app.ocr.billing.OcrBillingPlan
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * The store's prices arrived: the monthly price is kept for the premium dialog, whose plain price line
 * (no remote price line) shows it at once.
 */
fun pricesUpdateHandler(activity: OcrActivity, prices: Map<String, OcrBillingPlan>) {
    val monthly = prices["monthly_discounted"]?.standardPriceFormatted ?: return
    activity.monthlyPrice = monthly
    val binding = activity.purchaseBinding ?: return
    if (activity.priceLine.isEmpty()) binding.tvPrice.text = AppUtils.formatPrice(monthly, activity.price)
}
