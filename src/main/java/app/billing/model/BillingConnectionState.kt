package app.billing.model

/** The billing client's connection as the repository last heard it. */
abstract class BillingConnectionState

object Idle : BillingConnectionState()

/** The repository is set up and listening; the store has not answered yet. */
object ReadyState : BillingConnectionState()

data class Connected(val responseCode: Int?) : BillingConnectionState()
