package app.reader

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import app.ui.showCustomToast
import kotlinx.coroutines.delay

suspend fun readerCounterCoroutine(
    activity: UriReaderActivity
) {

    // Any pendingCount other than 1 bumps retryCount and reloads. Only 1 ends the flow with a toast.
    if (activity.pendingCount != 1) {
        activity.retryCount++
        activity.loadPdfModels()
        return
    }

    delay(200)
    activity.showInterstitial()
    val safeContext = activity
    val exception = safeContext.getString(R.string.app_preparing)
    showCustomToast(safeContext, exception, true)

    activity.finishFlow()

}
