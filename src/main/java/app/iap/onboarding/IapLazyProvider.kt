package app.iap.onboarding

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.onboarding.OnboardingPaywallViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

// Koin-backed lazy values of the activity, selected by index.
fun IapOnboardingV1Activity.IapLazyProvider(i: Int): () -> Any? {
    // Nothing is resolved until the returned function is invoked.
    return {
        when (i) {
            0 -> getKoinScope().get<SharedPreferences.Editor>()
            1 -> getKoinScope().get<RemoteConfigManager>()
            2 -> getKoinScope().get<SharedPreferences>()
            // View models are resolved against this activity's viewModelStore, so repeated calls
            // return the same instance while the store lives.
            3 -> resolveViewModel(
                PaywallDiscountViewModel::class,
                viewModelStore,
                extras = defaultViewModelCreationExtras,
                qualifier = null,
                scope = getKoinScope(),
                parameters = null
            )

            else -> resolveViewModel(
                OnboardingPaywallViewModel::class,
                viewModelStore,
                extras = defaultViewModelCreationExtras,
                qualifier = null,
                scope = getKoinScope(),
                parameters = null
            )
        }
    }
}
