/*
 * Reads internet availability on the calling dispatcher. It then switches to the main thread to
 * pass that result, the premium flag and the plan type to syncPremiumStatus.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import kotlinx.coroutines.Dispatchers

class PremiumSyncTask(private val activity: IapOnboardingV3Activity, private val premium: Boolean, private val source: app.pdf3.PlanType) {
    suspend fun run() {
        val online = app.pdf3.NetworkUtils.isInternetAvailable
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            activity.syncPremiumStatus(online, premium, source)
        }
    }
}
