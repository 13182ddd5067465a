/*
 * Turns a purchase history response into BillingInfo entries keyed by product ID and lets the
 * update policy choose which ones need updating. When some do and the client is ready, a product
 * details query starts with an f_2 listener; otherwise m_2.a or updater.f.onUpdateFinished
 * completes the work. Every path ends with updater.e.a(updater).
 */
package io.appmetrica.analytics.billingv6.impl

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryProductDetailsParams
import io.appmetrica.analytics.billinginterface.internal.BillingInfo
import io.appmetrica.analytics.billinginterface.internal.ProductType
import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable

class g_2(
    private val updater: i_2,
    private val result: BillingResult,
    private val purchases: MutableList<PurchaseHistoryRecord>?
) : SafeRunnable() {

    override fun runSafety() {
        // A non-OK response or a null list skips all work and only reports the update as finished.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            val billingInfoMap = LinkedHashMap<String, BillingInfo>()
            for (purchase in purchases) {
                val skus = purchase.products
                for (sku in skus) {
                    // The product type follows updater.d: in-app and subscription map to their own
                    // ProductType, and anything else maps to UNKNOWN.
                    val billingInfo = BillingInfo(
                        if (updater.d == BillingClient.ProductType.INAPP) ProductType.INAPP
                        else if (updater.d == BillingClient.ProductType.SUBS) ProductType.SUBS
                        else ProductType.UNKNOWN,
                        sku, purchase.purchaseToken, purchase.purchaseTime,
                        0
                    )
                    // Because the map is keyed by product ID, a product that appears in several
                    // records keeps only the entry from the record iterated last.
                    billingInfoMap[billingInfo.productId] = billingInfo
                }
            }

            val billingInfoToUpdate: Map<String, BillingInfo> =
                updater.c.updatePolicy.getBillingInfoToUpdate(
                    updater.a,
                    billingInfoMap,
                    updater.c.billingInfoManager
                )

            if (billingInfoToUpdate.isNotEmpty()) {
                val skusToQuery: MutableList<String> = ArrayList(billingInfoToUpdate.keys)
                // f_2 receives a lambda wrapping the same m_2.a call used when nothing needs
                // updating, along with the purchases, updater.e and updater.f.
                val onSkuDetailsResponse = f_2(
                    updater.d,
                    updater.b,
                    updater.c,
                    {
                        m_2.a(
                            billingInfoMap,
                            billingInfoToUpdate,
                            updater.d,
                            updater.c.billingInfoManager
                        )
                    },
                    purchases,
                    updater.e,
                    updater.f
                )
                // The listener is added to updater.e.b before the query starts; if the client
                // isn't ready, updater.e.a is given the listener and the update is reported
                // finished at once.
                updater.e.b.add(onSkuDetailsResponse)
                if (updater.b.isReady) {
                    updater.b.queryProductDetailsAsync(
                        QueryProductDetailsParams.newBuilder()
                            .setProductList(skusToQuery.map {
                                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                                    .setProductType(updater.d)
                                    .build()
                            })
                            .build(),
                        onSkuDetailsResponse
                    )
                } else {
                    updater.e.a(onSkuDetailsResponse)
                    updater.f.onUpdateFinished()
                }
            } else {
                m_2.a(
                    billingInfoMap,
                    billingInfoToUpdate,
                    updater.d,
                    updater.c.billingInfoManager
                )
                updater.f.onUpdateFinished()
            }
        } else {
            updater.f.onUpdateFinished()
        }
        // Runs on every path, after each branch has done its own work.
        updater.e.a(updater)
    }
}
