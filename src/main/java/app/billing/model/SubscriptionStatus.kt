/*
 * Snapshot of the user's premium and remove-ads state, with details of the active purchase.
 */
package app.billing.model

data class SubscriptionStatus(
    val isPremium: Boolean,
    val isRemoveAdsOnly: Boolean,
    val activeSku: String?,
    val purchaseTimeMs: Long?,
    val isAcknowledged: Boolean,
    val autoRenewing: Boolean,
) {
    /**
     * Builds a status from the premium flag alone; every other field is set to false or null.
     */
    constructor(isPremium: Boolean) : this(
        isPremium = isPremium,
        isRemoveAdsOnly = false,
        activeSku = null,
        purchaseTimeMs = null,
        isAcknowledged = false,
        autoRenewing = false
    )
}
