package app.iap.onboarding

import app.pdf3.NetworkUtils
import app.pdf3.PlanType
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun IapOnboardingV1Activity.loadPrices(
    fromIapDiscountOn: Boolean,
    planType: PlanType
) {
    // Connectivity is checked on the caller's dispatcher. Only LoadPricesAction is built on the
    // main thread, with that result passed in.
    val isInternetAvailable = NetworkUtils.isInternetAvailable()
    withContext(Dispatchers.Main) {
        LoadPricesAction(
            activity = this@loadPrices,
            isInternetAvailable = isInternetAvailable,
            fromIapDiscountOn = fromIapDiscountOn,
            planType = planType
        )
    }
}
