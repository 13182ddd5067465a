/*
 * Resolves a Koin view model for PrintMainActivity: mode 0 returns PdfViewModel and any other mode
 * returns HomeViewModel.
 */
package app.print

import app.documents5.HomeViewModel
import app.pdf4.PdfViewModel
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import app.util4.CommonUtils
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * The opt-in is required because resolveViewModel is marked with KoinInternalApi.
 */
@OptIn(KoinInternalApi::class)
class PrintViewModelProvider(
    val activity: PrintMainActivity,
    val mode: Int
) : () -> Any {
    /**
     * Both branches resolve against the activity's ViewModelStore, default extras and scope, so
     * only the class differs.
     */
    override fun invoke(): Any = when (mode) {
        0 -> resolveViewModel(
            PdfViewModel::class,
            activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = CommonUtils.getKoinScope(activity),
            parameters = null
        )
        else -> resolveViewModel(
            HomeViewModel::class,
            activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = CommonUtils.getKoinScope(activity),
            parameters = null
        )
    }
}
