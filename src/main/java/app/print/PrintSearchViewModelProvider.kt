/*
 * Supplies a view model through a no-argument function. Type 0 resolves FileScanViewModel and
 * every other type resolves HomeViewModel. Both go through Koin's resolveViewModel with the
 * activity's ViewModelStore, default creation extras and Koin scope. The OptIn annotation is
 * needed because that call is marked KoinInternalApi.
 */
package app.print

import app.documents5.HomeViewModel
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import app.util4.CommonUtils
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

/** Resolves the activity's view model of the given type from its dependency scope. */
@OptIn(KoinInternalApi::class)
class PrintSearchViewModelProvider(
    private val activity: PrintSearchActivity,
    private val viewModelType: Int
) : () -> Any {
    /**
     * Any value other than 0, such as 1 or -1, falls through to HomeViewModel.
     */
    override fun invoke(): Any =
        when (viewModelType) {
            0 -> {
                val viewModelStore = activity.viewModelStore
                val creationExtras = activity.defaultViewModelCreationExtras
                val scope = CommonUtils.getKoinScope(activity)
                // With no qualifier and no parameters, the plain definition registered for the
                // class is used.
                resolveViewModel(
                    FileScanViewModel::class, viewModelStore, extras = creationExtras, qualifier = null, scope = scope, parameters = null
                )
            }
            else -> {
                val viewModelStore = activity.viewModelStore
                val creationExtras = activity.defaultViewModelCreationExtras
                val scope = CommonUtils.getKoinScope(activity)
                resolveViewModel(
                    HomeViewModel::class, viewModelStore, extras = creationExtras, qualifier = null, scope = scope, parameters = null
                )
            }
        }
}
