package app.events3

/** Connection side of the billing client. */
interface ConnectionListener {
    fun onBillingResponse(responseCode: Int, isReady: Boolean)

    /** An owned-purchases query (in-app or subscriptions) came back without an owned purchase. */
    fun onConnectionLost()
}
