package app.events3

/** Subscriptions bought through the billing client. */
interface SubscriptionServiceListener {
    fun onSubscriptionPurchased(purchase: PurchaseInfo)
}
