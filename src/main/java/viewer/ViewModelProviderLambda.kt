/*
 * Supplies the activity's dependencies lazily. Each instance is bound to one index, and invoking
 * it resolves that object through the activity's Koin scope. View models are resolved against the
 * activity's ViewModelStore and default creation extras, so they stay tied to the activity's
 * store. Any index outside 0 to 5, negatives included, resolves ActionDispatcher.
 */
package viewer

import android.content.SharedPreferences
import app.documents5.HomeViewModel
import app.iap.VipBannerController
import app.lottie.ui.ActionDispatcher
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

// Resolves the activity's injected dependencies (0-2) and view models (3 and up) by index.
class ViewModelProviderLambda(
    val activity: InternalViewerActivity,
    val index: Int
) : () -> Any? {
    /**
     * The opt-in covers the Koin calls below that are marked as internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? = when (index) {
        // Indices 0 to 2 are plain scope lookups typed as Any, so callers must cast the result.
        0 -> activity.getKoinScope().get<Any>(SharedPreferences::class)
        1 -> activity.getKoinScope().get<Any>(SharedPreferences.Editor::class)
        2 -> activity.getKoinScope().get<Any>(VipBannerController::class)
        // View models are resolved with no qualifier or parameters, so the default Koin definition
        // for each class is used.
        3 -> resolveViewModel(
            FileScanViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null,
            scope = activity.getKoinScope(), parameters = null
        )
        4 -> resolveViewModel(
            ViewerViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null,
            scope = activity.getKoinScope(), parameters = null
        )
        5 -> resolveViewModel(
            HomeViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null,
            scope = activity.getKoinScope(), parameters = null
        )
        else -> resolveViewModel(
            ActionDispatcher::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null,
            scope = activity.getKoinScope(), parameters = null
        )
    }
}
