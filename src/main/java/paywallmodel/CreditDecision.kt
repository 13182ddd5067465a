package paywallmodel

/** The answer of the OCR credit check (PaywallCredits.decide): go on, or stop with an action. */
sealed class CreditDecision

object CreditAllowed : CreditDecision()

data class CreditRestricted(val action: CreditAction) : CreditDecision()

enum class CreditAction { PAYWALL, POPUP }
