package app.print

import app.documents5.HomeViewModel
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import org.koin.androidx.viewmodel.resolveViewModel

/** The case of [PrintViewModelProvider] whose view model is still out of the build; it moves back there when it comes in. */
class PrintViewModelProviderPending(
    val activity: PrintMainActivity,
    val mode: Int
) : () -> Any {
    override fun invoke(): Any = when (mode) {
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
