/*
 * Turns an index into a deferred dependency lookup for the V1 onboarding activity. Indices 0 to 3
 * pick fixed types, and every other index, negative ones included, falls through to the onboarding
 * paywall view model.
 */
package app.iap.onboarding

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.onboarding.OnboardingPaywallViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Koin-backed lazy values of the activity, selected by index (Koin's public get and getViewModel).
fun IapOnboardingV1Activity.IapLazyProvider(i: Int): () -> Any? {
    // Nothing is resolved until the returned lambda is invoked.
    return {
        when (i) {
            0 -> get<SharedPreferences.Editor>()
            1 -> get<RemoteConfigManager>()
            2 -> get<SharedPreferences>()
            3 -> getViewModel<PaywallDiscountViewModel>()

            else -> getViewModel<OnboardingPaywallViewModel>()
        }
    }
}
