package app.premium

/** The upgrade popup's close (missing; the handler's caller form): the screen's dismissed outcome. */
class DismissPaywallAction(val owner: PremiumDecisionHandler) : () -> Unit {
    override fun invoke() = owner.host.onPurchaseDismissed()
}
