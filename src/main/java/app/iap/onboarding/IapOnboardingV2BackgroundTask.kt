package app.iap.onboarding

import app.pdf3.NetworkUtils
import app.pdf3.PlanType as SubscriptionPlan
import app.onboarding.OnPurchaseClickedEvent
import kotlinx.coroutines.CoroutineScope
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IapOnboardingV2BackgroundTask(
    private val activity: IapOnboardingV2Activity,
    private val enabled: Boolean,
    private val billingPeriod: SubscriptionPlan
) {
    public suspend fun runTask() {
        // The connectivity check runs on the caller's dispatcher. Only EnableButtonTask, which
        // receives the result, runs on Dispatchers.Main.
        val connected = NetworkUtils.isInternetAvailable
        val dispatcher = Dispatchers.Main
        val task = EnableButtonTask(activity, connected, enabled, billingPeriod)
        withContext(dispatcher, task)
    }
}

/**
 * The main-thread half (no file held it): the purchase with the connection sample, as the V1 and V3
 * tasks hand it on (OnPurchaseClickedEvent's online flag, discounted-offer flag and plan).
 */
fun EnableButtonTask(activity: IapOnboardingV2Activity, connected: Boolean, enabled: Boolean, plan: SubscriptionPlan): suspend CoroutineScope.() -> Unit = {
    activity.viewModel.handleEvent(OnPurchaseClickedEvent(activity, connected, enabled, plan))
}
