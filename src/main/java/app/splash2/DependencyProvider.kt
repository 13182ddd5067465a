package app.splash2

import android.content.SharedPreferences
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import app.billing.remoteconfig.RemoteConfigManager
import app.events.SplashSubscriptionViewModel

/**
 * kind selects the dependency: 0 editor, 1 preferences, 2 remote config, 3 billing view model, and
 * anything else the subscription view model.
 */
internal class DependencyProvider(
    private val activity: SplashSubscriptionActivity,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> h7.b.q(activity).a(null, null, SharedPreferences.Editor::class)

        1 -> h7.b.q(activity).a(null, null, SharedPreferences::class)

        2 -> h7.b.q(activity).a(null, null, RemoteConfigManager::class)

        3 -> {
            // Bound to the activity's ViewModelStore, so the same view model instance survives
            // configuration changes.
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val scope = h7.b.q(activity)
            R5.b.c0(BillingViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
        }

        else -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val scope = h7.b.q(activity)
            R5.b.c0(SplashSubscriptionViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
        }
    }
}
