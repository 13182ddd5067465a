/*
 * Resolves dependencies for IapMain2Activity through a kind-selected provider function, so the
 * Koin lookup happens when invoke is called rather than when the provider is built.
 */
package app.iap3

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.iap4.IapViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * A provider picked by kind. Kinds 0 and 1 resolve an editor or RemoteConfigManager from the scope
 * given by the activity's Koin scope. Kind 2 builds PaywallDiscountViewModel against the activity's viewModelStore.
 */
class IapViewModelFactory(
    private val activity: IapMain2Activity,
    private val kind: Int
) : () -> Any? {

    /**
     * The opt-in acknowledges use of Koin APIs marked as internal.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        // Any kind other than 0, 1 or 2 falls through to IapViewModel, so kind 3 and a negative
        // kind both yield the IapViewModel.
        return when (kind) {
            0 -> {
                // The null arguments mean no qualifier and no parameters; a missing binding makes
                // get throw rather than return null.
                activity.getKoinScope().get<SharedPreferences.Editor>(null, null)
            }
            1 -> {
                activity.getKoinScope().get<RemoteConfigManager>(null, null)
            }
            2 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val koinScope = activity.getKoinScope()
                // The view model is kept in the activity's viewModelStore, so repeated calls,
                // including after a configuration change, return the same instance while that
                // store lives.
                resolveViewModel(PaywallDiscountViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = koinScope, parameters = null)
            }
            else -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val koinScope = activity.getKoinScope()
                resolveViewModel(IapViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = koinScope, parameters = null)
            }
        }
    }
}
