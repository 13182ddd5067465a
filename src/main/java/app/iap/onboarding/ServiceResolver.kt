package app.iap.onboarding

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.onboarding.OnboardingPaywallViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

// Resolves the activity's injected dependencies and view models from Koin.
class ServiceResolver(private val activity: IapOnboardingV3Activity, private val mode: Int) : Function0<Any?> {
    /**
     * The mode picks the type: 0 Editor, 1 RemoteConfigManager, 2 SharedPreferences, 3
     * PaywallDiscountViewModel, and any other value OnboardingPaywallViewModel. The result is
     * untyped, so callers must cast to match the mode.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> activity.getKoinScope().get<SharedPreferences.Editor>(null, null)
            1 -> activity.getKoinScope().get<RemoteConfigManager>(null, null)
            2 -> activity.getKoinScope().get<SharedPreferences>(null, null)
            3 -> {
                // View models are kept in the activity's ViewModelStore, so repeated calls for one
                // class return the stored instance.
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                resolveViewModel(
                    PaywallDiscountViewModel::class,
                    viewModelStore,
                    extras = defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
            else -> {
                // Any unrecognised mode falls through to this view model.
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                resolveViewModel(
                    OnboardingPaywallViewModel::class,
                    viewModelStore,
                    extras = defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
        }
    }
}
