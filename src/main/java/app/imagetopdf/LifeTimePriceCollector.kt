/*
 * Feeds each emission of the billing view model's lifetime prices to PurchaseEventCollector in
 * price mode (kind 0), suspending while the flow emits.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

class LifeTimePriceCollector(private val activity: SelectedImagesActivity) {
    suspend fun run() {
        activity.billingViewModel().lifetimePrices.collect(
            PurchaseEventCollector(
                activity,
                0
            )
        )
    }
}
