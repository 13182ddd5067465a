/*
 * Resolves one dependency for the onboarding paywall activity, picked by an integer index, and
 * serves as a no-argument function that returns it as Any. Indexes 0 to 2 fetch a preferences
 * editor, the remote config manager and the preferences from the activity's Koin scope. Index 3
 * resolves the discount view model, and every other index resolves the onboarding paywall view
 * model. Both view models are bound to the activity's view model store, so repeated calls for the
 * same index reuse one instance while the activity lives.
 */
package app.iap.onboarding

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.onboarding.OnboardingPaywallViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

// index selects which dependency of the screen this initializer resolves
class DependencyProvider(private val activity: IapOnboardingActivity, private val index: Int) :
    () -> Any {
    /**
     * The opt-in is required because the Koin scope lookups used below are marked as internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        when (index) {
            0 -> return activity.getKoinScope().get<SharedPreferences.Editor>()
            1 -> return activity.getKoinScope().get<RemoteConfigManager>()
            2 -> return activity.getKoinScope().get<SharedPreferences>()
            3 -> {
                val owner = activity
                val ownerStore = owner.viewModelStore
                val defaultExtras = owner.defaultViewModelCreationExtras
                val scopeProvider = owner.getKoinScope()
                // Uses the owner's default creation extras with no qualifier and no parameters, so
                // Koin's unqualified definition for the class builds it.
                return resolveViewModel(
                    vmClass = PaywallDiscountViewModel::class,
                    viewModelStore = ownerStore,
                    extras = defaultExtras,
                    qualifier = null,
                    scope = scopeProvider,
                    parameters = null
                )
            }
            else -> {
                val owner = activity
                val ownerStore = owner.viewModelStore
                val defaultExtras = owner.defaultViewModelCreationExtras
                val scopeProvider = owner.getKoinScope()
                // Any index other than 0 to 3, including a negative one, lands here.
                return resolveViewModel(
                    vmClass = OnboardingPaywallViewModel::class,
                    viewModelStore = ownerStore,
                    extras = defaultExtras,
                    qualifier = null,
                    scope = scopeProvider,
                    parameters = null
                )
            }
        }
    }
}
