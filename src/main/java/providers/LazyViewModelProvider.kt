package providers

import androidx.activity.ComponentActivity
import app.importer.WatermarkViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * The lazy view model lookup of a screen, from Koin; kind 14 is the watermark screen's.
 */
class LazyViewModelProvider(private val activity: ComponentActivity, private val kind: Int) : () -> Any {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = when (kind) {
        else -> resolveViewModel(
            WatermarkViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras,
            qualifier = null, scope = activity.getKoinScope(), parameters = null
        )
    }
}
