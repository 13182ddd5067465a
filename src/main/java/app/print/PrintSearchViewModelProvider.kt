package app.print

import app.documents5.HomeViewModel
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/** Resolves the activity's view model of the given type from its dependency scope. */
class PrintSearchViewModelProvider(
    private val activity: PrintSearchActivity,
    private val viewModelType: Int
) : () -> Any {
    /**
     * Type 0 gives FileScanViewModel and any other value gives HomeViewModel; callers must cast
     * the Any result.
     */
    override fun invoke(): Any =
        when (viewModelType) {
            0 -> {
                val viewModelStore = activity.viewModelStore
                val creationExtras = activity.defaultViewModelCreationExtras
                // Both branches resolve against the activity's own store, extras and scope, with
                // no qualifier or parameters.
                val scope = activity.getKoinScope()
                resolveViewModel(
                    FileScanViewModel::class, viewModelStore, extras = creationExtras, qualifier = null, scope = scope, parameters = null
                )
            }
            else -> {
                val viewModelStore = activity.viewModelStore
                val creationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                resolveViewModel(
                    HomeViewModel::class, viewModelStore, extras = creationExtras, qualifier = null, scope = scope, parameters = null
                )
            }
        }
}
