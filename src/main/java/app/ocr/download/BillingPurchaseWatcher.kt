/*
 * Passes every price list from the billing repository to pricesUpdateHandler, cancelling
 * unfinished handling when newer prices arrive.
 */
package app.ocr.download

import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun billingPurchaseWatcher(activity: OcrActivity) { activity.apply {
    billingRepository.prices.collectLatest { prices ->
        pricesUpdateHandler(this@apply, prices)
    }
} }
