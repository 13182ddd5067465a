/*
 * Holds a single PaywallDiscountViewModel reference and adds no behaviour.
 */
package app.premium

import app.splash2.PaywallDiscountViewModel

class SubscriptionHolder(
    val subscriptionViewModel: PaywallDiscountViewModel
)
