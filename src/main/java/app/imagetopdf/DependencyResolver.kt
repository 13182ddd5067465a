/*
 * Maps an integer selector to one dependency of the image-to-PDF result activity and looks it up
 * through Koin each time invoke runs. Selectors 0 to 4 return injected objects such as the shared
 * preferences and their editor. Selectors 5 and up return view models bound to the activity. As a
 * Function0, it can stand wherever a no-argument supplier is expected.
 */
package app.imagetopdf

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import app.documents5.HomeViewModel
import viewer.ViewerViewModel
import app.editor2.CropViewModel
import app.iap.IapResultBannerController
import app.lottie.ui.ActionDispatcher
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.folder.FolderViewModelState

/** Resolves the result screen's injected dependencies and view models, chosen by [selector]. */
class DependencyResolver(
    private val activity: ImageToPdfResultActivity, private val selector: Int
) : kotlin.jvm.functions.Function0<Any> {
    /**
     * Any selector outside 0 to 9, negatives included, falls to the else branch and yields the
     * ActionDispatcher view model.
     */
    override fun invoke(): Any = when (selector) {
        0 -> activity.get<SharedPreferences.Editor>()
        1 -> activity.get<SharedPreferences>()
        2 -> activity.get<IapResultBannerController>()
        3 -> activity.get<PageContentLoader>()
        4 -> activity.get<RemoteConfigManager>()
        5 -> activity.getViewModel<ViewerViewModel>()
        6 -> activity.getViewModel<HomeViewModel>()
        7 -> activity.getViewModel<CropViewModel>()
        8 -> activity.getViewModel<PaywallDiscountViewModel>()
        9 -> activity.getViewModel<FolderViewModelState>()
        else -> activity.getViewModel<ActionDispatcher>()
    }

}
