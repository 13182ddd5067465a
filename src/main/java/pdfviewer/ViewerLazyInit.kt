package pdfviewer

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.documents5.HomeViewModel
import app.norralix.FileScanViewModel
import app.di.PdfViewerBaseActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * The outside viewer's lazy values (R8 merged their initialisers into one class), by kind: 0 the
 * preferences editor, 1 the preferences, 2 the file records, 3 the wait for the remote values,
 * 4 the remote paywall config, 5 the VIP banner, 6 the viewer's view model, 7 the home view model (the
 * storage grant reloads its PDFs), 8 the same home view model as the reader's OCR banner state (its
 * rule and eligibility), else the tools' badge state.
 */
@OptIn(KoinInternalApi::class)
class ViewerLazyInit(private val activity: PdfViewerBaseActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val scope = activity.getKoinScope()
        return when (kind) {
            0 -> scope.get<SharedPreferences.Editor>()
            1 -> scope.get<SharedPreferences>()
            2 -> scope.get<FileScanViewModel>()
            3 -> RemoteConfigWait()
            4 -> scope.get<RemoteConfigManager>()
            5 -> app.iap.VipBannerController(scope.get())
            6 -> resolveViewModel(viewer.ViewerViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
            7 -> resolveViewModel(HomeViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
            8 -> resolveViewModel(HomeViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
            else -> resolveViewModel(app.lottie.ui.ActionDispatcher::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
        }
    }
}
