/*
 * Maps an integer index to one of the OverallIAPActivity's dependencies, acting as a no-argument
 * function so it can be passed wherever a factory is expected. Indexes 0 and 1 fetch plain objects
 * from the activity's Koin scope, and the others resolve view models. The result is typed Any, so
 * each caller must cast it to the type its index yields.
 */
package iap.overall

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.splash2.PaywallDiscountViewModel
import app.iap4.IapViewModel
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * Lazily resolves the activity's Koin dependencies; [which] selects the dependency.
 */
@OptIn(KoinInternalApi::class)
class ComponentProvider(
    private val activity: OverallIAPActivity,
    private val which: Int,
) : () -> Any {

    /**
     * Any index outside 0–3, negative ones included, falls to the else branch and yields
     * PaywallDiscountViewModel.
     */
    override fun invoke(): Any = when (which) {
        // Index 0 returns a SharedPreferences.Editor from the activity's Koin scope.
        0 -> activity.getKoinScope().get<SharedPreferences.Editor>()
        1 -> activity.getKoinScope().get<RemoteConfigManager>()
        // View models go through the activity's ViewModelStore, so repeated calls return the same
        // instance while that store lives.
        2 -> resolveViewModel(
            vmClass = PpRowViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null,
        )
        3 -> resolveViewModel(
            vmClass = IapViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null,
        )
        else -> resolveViewModel(
            vmClass = PaywallDiscountViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null,
        )
    }
}
