/*
 * Returns one dependency per mode: 0 gives a preferences editor, 1 the remote config manager, 2
 * shared preferences, 3 the discount paywall view model, and any other value the onboarding
 * paywall view model. Callers must cast the Any? result to the type their mode yields.
 */
package app.iap.onboarding

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.onboarding.OnboardingPaywallViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Resolves the activity's injected dependencies and view models from Koin.
class ServiceResolver(private val activity: IapOnboardingV3Activity, private val mode: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> activity.get<SharedPreferences.Editor>()
            1 -> activity.get<RemoteConfigManager>()
            2 -> activity.get<SharedPreferences>()
            3 -> {
                activity.getViewModel<PaywallDiscountViewModel>()
            }
            else -> {
                activity.getViewModel<OnboardingPaywallViewModel>()
            }
        }
    }
}
