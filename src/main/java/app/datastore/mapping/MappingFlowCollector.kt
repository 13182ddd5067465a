package app.datastore.mapping

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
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
import coil.size.Dimension
import compress.CompressUiState
import events.TargetEvent
import items.ItemEntry
import items.ItemsWrapper
import kotlinx.coroutines.flow.FlowCollector
import premium.PremiumStatus
import kotlin.math.roundToInt
import coil.size.Size as CoilSize

/**
 * One collector for several mappings, chosen by mode. Each branch casts the value, so a value of
 * the wrong type throws ClassCastException.
 */
class MappingFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Pairs the state's flag with its progress value
            0 -> {
                val state = value as CompressUiState
                downstream.emit(Pair(state.isCompressing, state.progress))
            }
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
            // Converts a layout size to an image request size
            7 -> {
                val size = value as Size
                // Unspecified requests the original size. A side under 0.5 emits nothing, because
                // it would round to 0. For example, 99.6 x Infinity gives Dimension(100) with an
                // undefined height.
                val requestSize = if (size == Size.Unspecified) {
                    CoilSize.ORIGINAL
                } else if (size.width >= 0.5f && size.height >= 0.5f) {
                    val width = size.width
                    val widthDimension = if (width.isFinite()) Dimension(size.width.roundToInt()) else Dimension.Undefined
                    val height = size.height
                    val heightDimension = if (height.isFinite()) Dimension(size.height.roundToInt()) else Dimension.Undefined
                    CoilSize(widthDimension, heightDimension)
                } else {
                    null
                }
                if (requestSize != null) {
                    downstream.emit(requestSize)
                }
            }
            // Converts layout constraints to an image request size
            8 -> {
                val constraints = value as Constraints
                // Zero constraints emit nothing. An unbounded side becomes Undefined, so a bounded
                // maxWidth of 300 with an unbounded height gives (300, Undefined).
                val requestSize = if (constraints.isZero) {
                    null
                } else {
                    val widthDimension = if (constraints.hasBoundedWidth) Dimension(constraints.maxWidth) else Dimension.Undefined
                    val heightDimension = if (constraints.hasBoundedHeight) Dimension(constraints.maxHeight) else Dimension.Undefined
                    CoilSize(widthDimension, heightDimension)
                }
                if (requestSize != null) {
                    downstream.emit(requestSize)
                }
            }
            // Drops null values
            else -> {
                // Covers every mode outside 0 to 8.
                if (value != null) {
                    downstream.emit(value)
                }
            }
        }
    }
}
