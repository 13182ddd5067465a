/*
 * Supplies the V2 screen's dependencies lazily. Each instance is bound to one kind, and invoking
 * it looks that dependency up in the activity's Koin scope. Kinds 0 to 2 are plain scope lookups.
 * Higher kinds resolve view models against the activity's ViewModelStore and default creation
 * extras, so those objects live as long as that store.
 */
package app.iap.onboarding

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.onboarding.OnboardingPaywallViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class IapOnboardingV2Provider(
    private val activity: IapOnboardingV2Activity,
    private val kind: Int
) : () -> Any {
    @OptIn(KoinInternalApi::class)
    public override fun invoke(): Any {
        when (kind) {
            0 -> {
                val scope = activity.getKoinScope()
                return scope.get<SharedPreferences.Editor>()
            }
            1 -> {
                val scope = activity.getKoinScope()
                return scope.get<RemoteConfigManager>()
            }
            2 -> {
                val scope = activity.getKoinScope()
                return scope.get<SharedPreferences>()
            }
            3 -> {
                val host = activity
                val viewModelStore = host.viewModelStore
                val defaultViewModelCreationExtras = host.defaultViewModelCreationExtras
                val scope = host.getKoinScope()
                val viewModelClass = PaywallDiscountViewModel::class
                // With no qualifier and no parameters, later calls get the instance cached in the
                // same ViewModelStore rather than a new one.
                return resolveViewModel(
                    viewModelClass,
                    viewModelStore,
                    extras = defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
            else -> {
                // Any kind other than 0 to 3, for example 4 or -1, lands here and yields
                // OnboardingPaywallViewModel.
                val host = activity
                val viewModelStore = host.viewModelStore
                val defaultViewModelCreationExtras = host.defaultViewModelCreationExtras
                val scope = host.getKoinScope()
                val viewModelClass = OnboardingPaywallViewModel::class
                return resolveViewModel(
                    viewModelClass,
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
