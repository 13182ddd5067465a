/*
 * Works as a lazy factory: each invoke resolves one dependency from the activity's Koin scope,
 * picked by the kind code fixed at construction, so one class serves every dependency the activity
 * needs. Plain values come straight from the scope. The two view models are resolved against the
 * activity's view model store and default creation extras, so they are kept in that store.
 */
package app.splash2

import android.content.SharedPreferences
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import app.billing.remoteconfig.RemoteConfigManager
import app.events.SplashSubscriptionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * kind selects the dependency: 0 editor, 1 preferences, 2 remote config, 3 billing view model, and
 * anything else the subscription view model. The billing view model is the popup plans' and
 * premium store, [PaywallDiscountViewModel].
 */
internal class DependencyProvider(
    private val activity: SplashSubscriptionActivity,
    private val kind: Int,
) : () -> Any? {
    /**
     * getKoinScope is marked KoinInternalApi, so calling it needs this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? = when (kind) {
        // The two nulls ask for no qualifier and no parameters, so the unqualified binding is
        // returned.
        0 -> activity.getKoinScope().get<SharedPreferences.Editor>(null, null)

        1 -> activity.getKoinScope().get<SharedPreferences>(null, null)

        2 -> activity.getKoinScope().get<RemoteConfigManager>(null, null)

        3 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val scope = activity.getKoinScope()
            // The same store, extras and scope are used for both view models; only the requested
            // class differs from the branch below.
            resolveViewModel(PaywallDiscountViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
        }

        else -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val scope = activity.getKoinScope()
            resolveViewModel(SplashSubscriptionViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
        }
    }
}
