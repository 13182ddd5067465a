/*
 * Supplies lazily created dependencies for UnlockPdfMainActivity, chosen by mode. Mode 0 resolves
 * RemoteConfigManager from the activity's Koin scope. Any other mode resolves ScannerViewModel
 * through Koin against the activity's ViewModelStore and default creation extras, so the view
 * model lives in that activity's store. The result is returned as Any, and callers must cast it to
 * the type their mode yields.
 */
package app.pdf.unlockresult

import app.billing.remoteconfig.RemoteConfigManager
import app.scanner.flow.ScannerViewModel
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class UnlockViewModelLazy(
    private val activity: UnlockPdfMainActivity,
    private val mode: Int
) : () -> Any {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        val result: Any = when (mode) {
            // Case 0: RemoteConfigManager — Koin resolve
            0 -> {
                activity.getKoinScope().get<RemoteConfigManager>(RemoteConfigManager::class, null, null)
            }
            // Case 1: ScannerViewModel — ViewModel with viewModelStore, extras, and Koin scope
            else -> {
                val owner = activity
                val store = owner.viewModelStore
                val extras = owner.defaultViewModelCreationExtras
                val koinScope = owner.getKoinScope()
                // No qualifier or parameters are passed, so the unqualified ScannerViewModel
                // definition is resolved.
                resolveViewModel(
                    ScannerViewModel::class,
                    store,
                    extras = extras,
                    qualifier = null,
                    scope = koinScope,
                    parameters = null
                )
            }
        }
        return result
    }
}
