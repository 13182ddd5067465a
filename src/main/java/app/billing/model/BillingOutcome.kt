package app.billing.model

/** What a purchase, restore or launch came to; the repository's event flow carries these. */
abstract class BillingOutcome

/** The user closed the store's sheet without buying. */
object UserCancelled : BillingOutcome()

/** The billing library is missing on this device, so no purchase could start. */
object Unavailable : BillingOutcome()

/** An outcome the screens need not act on. */
object Ignored : BillingOutcome()
