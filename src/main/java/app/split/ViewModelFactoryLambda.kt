package app.split

import app.di.koinScopeOf
import app.di.resolveViewModel
import app.editor2.EditorViewModel2
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity

/**
 * Supplies a view model on demand. Mode 0 gives FileScanViewModel, and any other mode gives
 * EditorViewModel2. Both are resolved against the activity's ViewModelStore, default creation
 * extras and Koin scope.
 */
class ViewModelFactoryLambda(private val activity: FinalSplitActivity, private val mode: Int) :
    () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = koinScopeOf(activity)
                resolveViewModel(
                    FileScanViewModel::class,
                    viewModelStore,
                    defaultViewModelCreationExtras,
                    null,
                    scope,
                    null
                )
            }
            else -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = koinScopeOf(activity)
                resolveViewModel(
                    EditorViewModel2::class,
                    viewModelStore,
                    defaultViewModelCreationExtras,
                    null,
                    scope,
                    null
                )
            }
        }
    }
}
