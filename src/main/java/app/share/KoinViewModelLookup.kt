/*
 * Maps an integer kind to one object resolved for the share activity. Kinds 0 to 4 come from the
 * activity's Koin scope, and kinds 5 to 9 are activity view models. Any other kind yields the
 * ActionDispatcher view model. The result is typed Any, so the caller must cast it to the type
 * that matches the kind.
 */
package app.share

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import app.iap.IapResultBannerController
import app.lottie.ui.ActionDispatcher
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.folder.FolderViewModelState

class KoinViewModelLookup(
    private val activity: ShareActivity,
    private val kind: Int
) : () -> Any {
    /**
     * Resolution happens on each invoke call, not at construction; an out-of-range kind such as -1
     * or 12 falls to the else branch.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> return activity.getKoinScope().get<PageContentLoader>()
            1 -> return activity.getKoinScope().get<RemoteConfigManager>()
            2 -> return activity.getKoinScope().get<SharedPreferences.Editor>()
            3 -> return activity.getKoinScope().get<SharedPreferences>()
            4 -> return activity.getKoinScope().get<IapResultBannerController>()
            5 -> return activity.getViewModel<HomeViewModel>()
            6 -> return activity.getViewModel<RenameCancelClickListener>()
            7 -> return activity.getViewModel<FolderViewModelState>()
            8 -> return activity.getViewModel<CropViewModel>()
            9 -> return activity.getViewModel<PaywallDiscountViewModel>()
            else -> return activity.getViewModel<ActionDispatcher>()
        }
    }
}
