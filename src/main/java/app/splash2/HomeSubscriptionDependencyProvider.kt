/*
 * Supplies one dependency for the home subscription screen each time it is invoked, with `type`
 * choosing which. Type 0 gives a `SharedPreferences.Editor` and type 1 a `RemoteConfigManager`,
 * both from the activity's Koin scope. Type 2 gives a `PaywallDiscountViewModel` and any other
 * type a `HomeSubscriptionViewModel`. The view-models are resolved against the activity's
 * `ViewModelStore`, so repeated calls for the same store return the same instance.
 */
package app.splash2

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.subscription.HomeSubscriptionViewModel
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

internal class HomeSubscriptionDependencyProvider(
    private val activity: HomeSubscriptionActivity,
    private val type: Int
) : () -> Any? {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        return when (type) {
            // Null qualifier and parameters select the scope's default binding for the type.
            0 -> activity.getKoinScope().get<SharedPreferences.Editor>(null, null)
            1 -> activity.getKoinScope().get<RemoteConfigManager>(null, null)
            2 -> {
                val store = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val creationExtras = extras
                val scope = activity.getKoinScope()
                val clazz = PaywallDiscountViewModel::class
                // The activity's default creation extras are passed so the view-model can receive
                // the saved state and intent data for the store.
                resolveViewModel(
                    clazz,
                    store,
                    extras = creationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
            else -> {
                val store = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val creationExtras = extras
                val scope = activity.getKoinScope()
                val clazz = HomeSubscriptionViewModel::class
                resolveViewModel(
                    clazz,
                    store,
                    extras = creationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
        }
    }
}
