/*
 * Builds a no-argument function object that resolves a Koin view model for a FinalSplitActivity.
 * Mode 0 yields FileScanViewModel and any other mode yields EditorViewModel2. Both branches
 * resolve through the activity's ViewModelStore, default creation extras and Koin scope, so the
 * instance belongs to that activity's store.
 */
package app.split

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.editor2.EditorViewModel2
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity

class ViewModelFactoryLambda(private val activity: FinalSplitActivity, private val mode: Int) :
    () -> Any {
    /**
     * Opting in is required for Koin's internal API used below.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        // For example, mode 0 gives FileScanViewModel, while 1, -1 or 6 all fall to the else
        // branch and give EditorViewModel2.
        return when (mode) {
            0 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                // No qualifier or parameters are passed, so Koin uses the default definition for
                // the class.
                resolveViewModel(
                    FileScanViewModel::class,
                    viewModelStore,
                    extras = defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
            else -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                resolveViewModel(
                    EditorViewModel2::class,
                    viewModelStore,
                    extras = defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
        }
    }
}
