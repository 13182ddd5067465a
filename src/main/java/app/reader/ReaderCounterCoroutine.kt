package app.reader

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import app.ui.showCustomToast
import kotlinx.coroutines.delay

suspend fun readerCounterCoroutine(
    activity: UriReaderActivity
) {

    // Any resultCode other than 1 bumps retryCount and reloads. Only 1 ends the flow with a toast.
    if (activity.resultCode != 1) {
        activity.retryCount++
        activity.loadPdfModels()
        return
    }

    delay(200)
    UriReaderActivity.showInterstitial(activity)
    val safeContext = activity
    val exception = safeContext.getString(R.string.app_preparing)
    showCustomToast(safeContext, exception, true)

    activity.finishFlow()

}
