/*
 * Resolves one dependency for the merge-result activity, picked by the index fixed at
 * construction, each time invoke is called. Indexes 0 to 4 fetch plain objects from the activity's
 * Koin scope. Index 5 onwards resolves ViewModels through Koin into the activity's own
 * ViewModelStore. The return type is Any, so callers must cast to the type their index yields.
 */
package app.merge.callbacks2

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import app.iap.IapResultBannerController
import app.lottie.ui.ActionDispatcher
import app.splash2.PaywallDiscountViewModel
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import app.documents3.FolderViewModel as FolderViewModelState

/**
 * A provider is bound to one activity and one index, so a separate instance is needed for each
 * dependency; nothing is cached here, and every invoke repeats the lookup.
 */
class DependencyProvider(private val activity: PdfResultWithoutAllFilesActivity, private val index: Int) : Function0<Any> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        // Only 0 to 8 have their own branches. Any other value, including negatives, falls to the
        // else branch and yields an ActionDispatcher ViewModel, so an out-of-range index never
        // throws here.
        return when(index) {
            // The two nulls are the qualifier and the parameters, so the unqualified definition of
            // each class in the scope returned by CommonUtils.getKoinScope is used.
            0 -> CommonUtils.getKoinScope(activity).get(
                SharedPreferences.Editor::class,
                null,
                null
            )

            1 -> CommonUtils.getKoinScope(activity).get(
                SharedPreferences::class,
                null,
                null
            )

            2 -> CommonUtils.getKoinScope(activity).get(
                IapResultBannerController::class,
                null,
                null
            )

            3 -> CommonUtils.getKoinScope(activity).get(
                PageContentLoader::class,
                null,
                null
            )

            4 -> CommonUtils.getKoinScope(activity).get(
                RemoteConfigManager::class,
                null,
                null
            )

            // The ViewModel is stored in the activity's viewModelStore with a null key, so
            // repeated calls for the same class get the stored instance back. These branches read
            // viewModelStore and defaultViewModelCreationExtras, so they need the activity
            // attached to its application.
            5 -> resolveViewModel(
                HomeViewModel::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            6 -> resolveViewModel(
                CropViewModel::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            7 -> resolveViewModel(
                PaywallDiscountViewModel::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            8 -> resolveViewModel(
                FolderViewModelState::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )

            else -> resolveViewModel(
                ActionDispatcher::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                CommonUtils.getKoinScope(activity),
                null
            )
        }
    }
}
