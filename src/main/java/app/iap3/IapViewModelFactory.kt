package app.iap3

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.iap4.IapViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity

/**
 * A provider picked by kind. Kinds 0 and 1 resolve an editor or RemoteConfigManager from the scope
 * given by h7.b.q. Kind 2 builds PaywallDiscountViewModel against the activity's viewModelStore.
 */
class IapViewModelFactory(
    private val activity: IapMain2Activity,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                h7.b.q(activity).a(null, null, SharedPreferences.Editor::class)
            }
            1 -> {
                h7.b.q(activity).a(null, null, RemoteConfigManager::class)
            }
            2 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val koinScope = h7.b.q(activity)
                R5.b.c0(PaywallDiscountViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, koinScope, null)
            }
            else -> {
                // Any kind other than 0, 1 or 2 yields IapViewModel.
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val koinScope = h7.b.q(activity)
                R5.b.c0(IapViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, koinScope, null)
            }
        }
    }
}
