package app.datastore.mapping

import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import app.billing.model.BillingOutcome
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.SubscriptionStatus
import events.TargetEvent
import items.ItemEntry
import items.ItemsWrapper
import kotlinx.coroutines.flow.FlowCollector
import premium.PremiumStatus

/** The modes of [MappingFlowCollector] whose classes are still out of the build; each moves back there when they come in. */
class MappingFlowCollectorPending(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Unwraps a data store state, rethrowing its failures
            1 -> {
                // Only Data values reach downstream. Every other state ends collection with an
                // exception.
                when (val state = value as State<*>) {
                    is ReadException<*> -> throw state.readException
                    is Final<*> -> throw state.finalException
                    is Data<*> -> downstream.emit(state.value)
                    is UnInitialized -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            // Keeps only the item entries
            2 -> {
                // Elements that are not ItemEntry are dropped. An empty list is still emitted.
                val entries = ((value as ItemsWrapper).entries as Iterable<*>).filterIsInstance<ItemEntry>()
                downstream.emit(entries)
            }
            // Passes only the premium status on
            3 -> {
                // NONE and REMOVE_ADS are dropped, so downstream only ever sees PREMIUM.
                if (value as PremiumStatus == PremiumStatus.PREMIUM) {
                    downstream.emit(value)
                }
            }
            // Maps a billing outcome to a premium status
            4 -> {
                val outcome = value as BillingOutcome
                // Purchased and PurchasedAcknowledged are checked before RemoveAdsAcknowledged.
                // Any other outcome maps to NONE.
                val status = if (outcome is Purchased || outcome is PurchasedAcknowledged) {
                    PremiumStatus.PREMIUM
                } else if (outcome is RemoveAdsAcknowledged) {
                    PremiumStatus.REMOVE_ADS
                } else {
                    PremiumStatus.NONE
                }
                downstream.emit(status)
            }
            // Maps a subscription status to a premium status
            5 -> {
                val status = if ((value as SubscriptionStatus).isActive) PremiumStatus.PREMIUM else PremiumStatus.NONE
                downstream.emit(status)
            }
            // Passes only target events on
            6 -> {
                if (value is TargetEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
}
