package app.iap.onboarding

import app.pdf3.NetworkUtils
import app.common.SubscriptionPlan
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
