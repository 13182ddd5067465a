package app.print

import app.documents5.HomeViewModel
import app.pdf4.PdfViewModel
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import app.util4.CommonUtils
import resolver.CachedReferenceHolder

/**
 * Mode 0 resolves PdfViewModel, any other mode HomeViewModel, both from the activity's store,
 * creation extras and Koin scope.
 */
class PrintViewModelProvider(
    val activity: PrintMainActivity,
    val mode: Int
) : () -> Any {
    override fun invoke(): Any = when (mode) {
        0 -> CachedReferenceHolder.resolveViewModel(
            PdfViewModel::class,
            activity.viewModelStore,
            activity.defaultViewModelCreationExtras,
            null,
            CommonUtils.getKoinScope(activity),
            null
        )
        else -> CachedReferenceHolder.resolveViewModel(
            HomeViewModel::class,
            activity.viewModelStore,
            activity.defaultViewModelCreationExtras,
            null,
            CommonUtils.getKoinScope(activity),
            null
        )
    }
}
