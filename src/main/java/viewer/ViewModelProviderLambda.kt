package viewer

import android.content.SharedPreferences
import app.di.getKoinScope
import app.documents5.HomeViewModel
import app.iap.VipBannerController
import app.lottie.ui.ActionDispatcher
import app.norralix.FileScanViewModel
import app.viewmodel.CachedReferenceHolder
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

// Resolves the activity's injected dependencies (0-2) and view models (3 and up) by index.
class ViewModelProviderLambda(
    val activity: InternalViewerActivity,
    val index: Int
) : () -> Any? {
    /**
     * Every index outside 0 to 5, including negative ones, resolves ActionDispatcher.
     */
    override fun invoke(): Any? = when (index) {
        // Indexes 0 to 2 come from the activity's Koin scope, with null for both extra arguments.
        0 -> getKoinScope(activity).get(null, null, SharedPreferences::class)
        1 -> getKoinScope(activity).get(null, null, SharedPreferences.Editor::class)
        2 -> getKoinScope(activity).get(null, null, VipBannerController::class)
        // View models 3 to 5 are tied to the activity's view model store and default creation
        // extras.
        3 -> CachedReferenceHolder.koinViewModel(
            FileScanViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null,
            getKoinScope(activity), null
        )
        4 -> CachedReferenceHolder.koinViewModel(
            ViewerViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null,
            getKoinScope(activity), null
        )
        5 -> CachedReferenceHolder.koinViewModel(
            HomeViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null,
            getKoinScope(activity), null
        )
        else -> CachedReferenceHolder.koinViewModel(
            ActionDispatcher::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null,
            getKoinScope(activity), null
        )
    }
}
