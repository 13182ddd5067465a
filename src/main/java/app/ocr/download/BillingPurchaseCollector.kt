/*
 * Hands each billing purchase event to premiumPurchaseHandler; collectLatest cancels an unfinished
 * handler when a newer event arrives.
 */
package app.ocr.download

import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun billingPurchaseCollector(activity: OcrActivity) { activity.apply {
    billingRepository.purchaseEventFlow.collectLatest { purchaseResult ->
        premiumPurchaseHandler(this@apply, purchaseResult)
    }
} }
