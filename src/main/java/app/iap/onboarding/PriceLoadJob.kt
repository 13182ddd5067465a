/*
 * Reads network availability once in the caller's context. It then runs an OnboardingPlanUpdate
 * for the activity on the main dispatcher, passing that connectivity result, the promo eligibility
 * and the plan.
 */
package app.iap.onboarding

import app.pdf3.NetworkUtils
import app.pdf3.PlanType
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPrices(
    activity: IapOnboardingActivity,
    promoEligible: Boolean,
    plan: PlanType
) {
    val connected = NetworkUtils.isInternetAvailable
    withContext(Dispatchers.Main, OnboardingPlanUpdate(activity, connected, promoEligible, plan, null) as suspend CoroutineScope.() -> Unit)
}
