/*
 * Builds RemoveAdsViewModel over a real BillingRepositoryImpl and its use cases, and records every
 * outcome on an unconfined scope. It then clicks purchase once offline and once online. Each click
 * must give one toast, in that order, and ads must stay on.
 */
package app.dialog.events

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.billing.BillingRepositoryImpl
import app.billing.ProductCatalog
import app.billing.usecase.BillingUseCases
import app.billing.usecase.GetPlansUseCase
import app.billing.usecase.GetSubscriptionStatusUseCase
import app.billing.usecase.PurchaseUseCase
import app.billing.usecase.ResolveLeastPricedOfferUseCase
import app.billing.usecase.RestorePurchasesUseCase
import app.pdf3.PlanType
import app.premium.ShowToastEvent
import com.hm.admanagerx.isAdsRemoved
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The remove-ads offer starts no purchase the store cannot sell, and ads stay on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoveAdsViewModelTest {
    @Test
    fun purchaseWithoutStoreShowsAnErrorAndAdsStayOn() {
        val app = RuntimeEnvironment.getApplication()
        val repository = BillingRepositoryImpl(app, ProductCatalog(app))
        val useCases = BillingUseCases(
            GetPlansUseCase(repository), GetSubscriptionStatusUseCase(repository), PurchaseUseCase(repository),
            RestorePurchasesUseCase(repository), ResolveLeastPricedOfferUseCase(repository)
        )
        val viewModel = RemoveAdsViewModel(repository, useCases)
        val effects = mutableListOf<Effect>()
        // Unconfined starts the collector on the calling thread at once, so effects sent during
        // onEvent are already in the list.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { viewModel.outcomeFlow.collect { effects += it } }
        // A set-up activity for the purchase clicks to carry.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        viewModel.onEvent(OnCreate("scan", 2))
        // OnCreate selects the one-time purchase plan first.
        assertEquals(PlanType.INAPP, viewModel.state.value.selectedPlan)
        // Offline gives the connect-and-retry toast.
        viewModel.onEvent(OnPurchaseClicked(activity, isOnline = false))
        // Online still cannot buy, so it gives the generic error toast.
        viewModel.onEvent(OnPurchaseClicked(activity, isOnline = true))
        shadowOf(Looper.getMainLooper()).idle()

        // Keeps only Common effects that wrap a ShowToastEvent, taking their message ids in order.
        val toasts = effects.mapNotNull { ((it as? Common)?.effect as? ShowToastEvent)?.messageRes }
        assertEquals(listOf(R.string.please_connect_to_internet_and_retry, R.string.something_went_wrong), toasts)
        assertFalse(app.isAdsRemoved())
        // Cancelling ends the collector, which would otherwise never finish.
        scope.cancel()
    }
}
