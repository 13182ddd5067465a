package app.lifecycle

import androidx.activity.ComponentActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import viewer.ViewerViewModel

/**
 * A screen's `by viewModel()` lookup from its own store and Koin scope; kind picks the view model
 * (12: the viewers' [ViewerViewModel]).
 */
class ActivityViewModelProducer(private val activity: ComponentActivity, private val kind: Int) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? = when (kind) {
        12 -> resolveViewModel(ViewerViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null)
        else -> throw IllegalStateException("ActivityViewModelProducer kind $kind is not in the build")
    }
}
