package app.ocr.download

import app.util.NetworkUtil
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the purchase only when a network is connected, otherwise runs SaveEvent. Both run on the
 * main thread.
 */
class OcrPurchaseRouterTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        if (NetworkUtil.isNetworkConnected(activity)) {
            withContext(Dispatchers.Main) { StartPurchaseTask(activity)() }
        } else {
            withContext(Dispatchers.Main) { SaveEvent(activity)() }
        }
    }
}
