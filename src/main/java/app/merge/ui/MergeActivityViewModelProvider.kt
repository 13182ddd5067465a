/*
 * Supplies a dependency for MergePdfActivity as a Function0 and picks what to resolve by mode.
 * Mode 0 fetches RemoteConfigManager from the activity's Koin scope, and every other mode resolves
 * a FileScanViewModel.
 */
package app.merge.ui

import app.billing.remoteconfig.RemoteConfigManager
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class MergeActivityViewModelProvider(private val activity: MergePdfActivity, private val mode: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> activity.getKoinScope().get<RemoteConfigManager>(RemoteConfigManager::class, null, null)
            else -> {
                // The view model is resolved against the activity's own ViewModelStore and
                // creation extras, so the instance is kept in that store and is tied to the
                // activity's lifetime.
                val viewModelStore = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                resolveViewModel(
                    FileScanViewModel::class,
                    viewModelStore,
                    extras = extras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
        }
    }
}
