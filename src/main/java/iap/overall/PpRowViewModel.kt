/*
 * Exposes one remote-config flag, read once when the view model is created.
 */
package iap.overall

import androidx.lifecycle.ViewModel
import app.billing.remoteconfig.RemoteConfigManager
import org.koin.core.context.GlobalContext

class PpRowViewModel : ViewModel() {
    /**
     * Read from the global Koin context, not from the activity scope.
     */
    val canShowPpRow: Boolean =
        GlobalContext.get().get<RemoteConfigManager>().mainPaywall2.canShowPpRow
}
