/*
 * Returns one dependency for SplitResultActivity, chosen by an integer index. Indexes 0 to 4 fetch
 * plain instances from the activity's Koin scope. Indexes 5 to 9 get view models tied to the
 * activity's ViewModelStore and default creation extras through CachedReferenceHolder. Any other
 * index falls back to the ActionDispatcher view model. Because the class implements () -> Any?,
 * callers get an untyped value and must cast it to the type that matches the index they passed.
 */
package app.split

import app.viewmodel.CachedReferenceHolder
import app.util4.CommonUtils
import app.iap.IapResultBannerController
import app.billing.usecase.PageContentLoader
import app.billing.remoteconfig.RemoteConfigManager
import app.norralix.FileScanViewModel
import app.splash2.PaywallDiscountViewModel
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import ui.folder.FolderViewModelState
import app.lottie.ui.ActionDispatcher
import android.content.SharedPreferences
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

/**
 * The index is never range-checked, so a negative or too-large value quietly reaches the
 * ActionDispatcher branch instead of failing.
 */
class SplitResultProvider(
    private val activity: SplitResultActivity,
    private val index: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        // For example, index 3 yields a SharedPreferences.Editor and index 4 yields
        // SharedPreferences, while index 10 or -1 yields ActionDispatcher.
        val injected = when (index) {
            0 -> CommonUtils.getKoinScope(activity).getInstance(null, null, IapResultBannerController::class)
            1 -> CommonUtils.getKoinScope(activity).getInstance(null, null, PageContentLoader::class)
            2 -> CommonUtils.getKoinScope(activity).getInstance(null, null, RemoteConfigManager::class)
            3 -> CommonUtils.getKoinScope(activity).getInstance(null, null, SharedPreferences.Editor::class)
            4 -> CommonUtils.getKoinScope(activity).getInstance(null, null, SharedPreferences::class)
            // The view-model branches differ only in the class passed. Each uses the activity's
            // own store, so the instance is scoped to that activity.
            5 -> CachedReferenceHolder.getViewModel(
                FileScanViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
            6 -> CachedReferenceHolder.getViewModel(
                PaywallDiscountViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
            7 -> CachedReferenceHolder.getViewModel(
                HomeViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
            8 -> CachedReferenceHolder.getViewModel(
                CropViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
            9 -> CachedReferenceHolder.getViewModel(
                FolderViewModelState::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
            else -> CachedReferenceHolder.getViewModel(
                ActionDispatcher::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
        }
        // Whatever the lookup returns, null included, is passed back unchanged.
        return injected
    }
}
