/*
 * Base class for purchase screens. When it is created it starts collecting the repository's
 * billing events in viewModelScope and passes each one to the subclass's handleEvent.
 * launchPurchase starts either a subscription flow or a one-time purchase flow through the
 * repository held by the purchase use case.
 */
package app.premium

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.repository.BillingRepository as BillingRepositoryContract
import app.billing.model.BillingOutcome
import app.billing.usecase.BillingUseCases
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class BillingViewModel(
    val billingRepository: BillingRepositoryContract,
    val billingUseCases: BillingUseCases
) : ViewModel() {

    var purchasing: Boolean = false

    /**
     * Called inside the viewModelScope coroutine for every event the repository emits, until the
     * view model is cleared.
     */
    abstract fun handleEvent(event: BillingOutcome)

    init {
        MutableSharedFlow<BillingOutcome>(
            extraBufferCapacity = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        viewModelScope.launch {
            (billingRepository as BillingRepository).events.collect { handleEvent(it) }
        }
    }

    fun launchPurchase(
        activity: Activity,
        sku: String,
        isSubscription: Boolean
    ) {
        purchasing = false

        val purchaseUseCase = billingUseCases.purchaseUseCase
        // As IapActionHandler's kind 25 reads it: the loaded plan's offer token, null before prices load.
        val offerToken = {
            (billingUseCases.resolveLeastPricedOfferUseCase.repository as BillingRepository).skuDetails.value[sku]?.offerIdToken
        }
        val repository = purchaseUseCase.repository
        // A subscription needs the offer token from the loaded plan details, so the lookup runs
        // only on this branch; one-time products go straight to the in-app flow.
        if (isSubscription) {
            val token = offerToken.invoke()
            (repository as BillingRepository).launchSubscriptionPurchase(activity, sku, token)
            return
        }
        (repository as BillingRepository).launchInAppPurchase(activity, sku)
    }
}
