package app.ocr.download

import app.util6.AppUtils
import ocrtasks.ShowNoInternetTask
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the purchase only when a network is connected, otherwise tells that there is no internet. Both run on the
 * main thread.
 */
class OcrPurchaseRouterTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        if (AppUtils.isNetworkConnected(activity)) {
            withContext(Dispatchers.Main) { StartPurchaseTask(activity)() }
        } else {
            withContext(Dispatchers.Main) { ShowNoInternetTask(activity).run() }
        }
    }
}
