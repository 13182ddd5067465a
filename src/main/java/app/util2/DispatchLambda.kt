/*
 * Wraps a deferred view-model lookup as a zero-argument function, choosing by an integer kind.
 * Kind 14 resolves a WatermarkViewModel for an AddWatermarkActivity, and any kind outside 0–28
 * resolves a VisionViewModel for an OcrActivity. Both lookups go through the activity's Koin
 * scope, ViewModelStore and default creation extras.
 */
package app.util2

import com.obmeren.ocr.activity.ui.OcrActivity
import ocr.vision.VisionViewModel
import app.importer.WatermarkViewModel
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi


/**
 * target must be the activity type that kind selects, or the cast inside invoke throws
 * ClassCastException.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 -> Unit // these kinds wait in DispatchLambdaPending.kt
            14 -> {
                val activity = target as AddWatermarkActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                val kClass = WatermarkViewModel::class
                // Passing the activity's own ViewModelStore ties the resolved instance to that
                // store, so it lasts as long as the store does.
                resolveViewModel(kClass, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
            }

            else -> {
                // Every unlisted kind, such as -1 or 29, lands here, so target must then be an
                // OcrActivity.
                val activity = target as OcrActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                val kClass = VisionViewModel::class
                resolveViewModel(kClass, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = scope, parameters = null)
            }
        }
    }
}
