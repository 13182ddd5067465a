/*
 * Callbacks for one-time products: loaded prices as lists of BillingProductInfo keyed by string,
 * then purchased, restored, verified or dismissed purchases.
 */
package app.events3

/** One-time products: prices, purchases, restores and dismissals. */
interface PurchaseServiceListener {
    fun onIapPricesLoaded(iapKeyPrices: Map<String, List<BillingProductInfo>>)
    fun onProductPurchased(purchase: PurchaseInfo)
    fun onPurchaseRestored(purchase: PurchaseInfo)
    fun onPurchaseVerified(purchase: PurchaseInfo)
    /**
     * Both arguments are nullable, so a dismissal may carry no purchase, no response code, or
     * neither.
     */
    fun onPurchaseDismissed(purchase: PurchaseInfo?, responseCode: Int?)
}
