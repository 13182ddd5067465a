package app.iap.onboarding

import app.pdf3.NetworkUtils
import app.pdf3.PlanType
import app.onboarding.OnPurchaseClickedEvent
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun IapOnboardingV1Activity.loadPrices(
    fromIapDiscountOn: Boolean,
    planType: PlanType
) {
    // Connectivity is checked on the caller's dispatcher. Only the purchase click reaches the view
    // model on the main thread, with that result passed in.
    val isInternetAvailable = NetworkUtils.isInternetAvailable
    withContext(Dispatchers.Main) {
        iapViewModel.handleEvent(OnPurchaseClickedEvent(this@loadPrices, isInternetAvailable, fromIapDiscountOn, planType))
    }
}
