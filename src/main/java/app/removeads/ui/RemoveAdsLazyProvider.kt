/*
 * Supplies one of three dependencies from the activity's Koin scope on demand, with the mode
 * choosing which. The result is untyped, so callers must cast it to the type that matches the
 * mode.
 */
package app.removeads.ui

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.dialog.events.RemoveAdsViewModel
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

class RemoveAdsLazyProvider(
    private val activity: RemoveAdsActivity,
    private val mode: Int,
) : () -> Any? {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        // Mode 0 yields a SharedPreferences editor and mode 1 the remote config manager. Any other
        // value yields a RemoveAdsViewModel kept in the activity's ViewModelStore, so the same
        // instance is reused across configuration changes.
        return when (mode) {
            0 -> activity.getKoinScope().get<SharedPreferences.Editor>()
            1 -> activity.getKoinScope().get<RemoteConfigManager>()
            else -> resolveViewModel(
                vmClass = RemoveAdsViewModel::class,
                viewModelStore = activity.viewModelStore,
                extras = activity.defaultViewModelCreationExtras,
                qualifier = null,
                scope = activity.getKoinScope(),
                parameters = null
            )
        }
    }
}
