/*
 * Feeds each emission of the billing view model's purchase states to PurchaseEventCollector in
 * outcome mode (kind 1), suspending while the flow runs.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

class PurchaseStateCollector(private val activity: SelectedImagesActivity) {
    suspend fun run() {
        activity.billingViewModel()
            .purchaseState
            .collect(PurchaseEventCollector(activity, 1))
    }
}
