package app.merge.callbacks2

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import app.di.CachedReferenceHolder
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import app.iap.IapResultBannerController
import app.lottie.ui.ActionDispatcher
import app.splash2.PaywallDiscountViewModel
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import ui.folder.FolderViewModelState

/**
 * The index picks the dependency. Indexes 0 to 4 are plain Koin lookups in the activity's scope.
 * Indexes 5 and above are ViewModels resolved against the activity's ViewModelStore.
 */
class DependencyProvider(private val activity: PdfResultWithoutAllFilesActivity, private val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        // Any index above 8 resolves ActionDispatcher instead of failing on the index.
        return when(index) {
            // The null qualifier and null parameters mean each lookup is by type alone.
            0 -> CommonUtils.getKoinScope(activity).get(
                null,
                null,
                SharedPreferences.Editor::class
            )

            1 -> CommonUtils.getKoinScope(activity).get(
                null,
                null,
                SharedPreferences::class
            )

            2 -> CommonUtils.getKoinScope(activity).get(
                null,
                null,
                IapResultBannerController::class
            )

            3 -> CommonUtils.getKoinScope(activity).get(
                null,
                null,
                PageContentLoader::class
            )

            4 -> CommonUtils.getKoinScope(activity).get(
                null,
                null,
                RemoteConfigManager::class
            )

            // ViewModel lookups pass the activity's store and default creation extras, along with
            // the same Koin scope as the plain lookups.
            5 -> CachedReferenceHolder.resolveViewModel(
                HomeViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            6 -> CachedReferenceHolder.resolveViewModel(
                CropViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            7 -> CachedReferenceHolder.resolveViewModel(
                PaywallDiscountViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            8 -> CachedReferenceHolder.resolveViewModel(
                FolderViewModelState::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            else -> CachedReferenceHolder.resolveViewModel(
                ActionDispatcher::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
        }
    }
}
