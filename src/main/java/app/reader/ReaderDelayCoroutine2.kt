/*
 * Waits 200 ms, shows the interstitial and a preparing toast, then ends the reader flow through
 * finishFlow.
 */
package app.reader

import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.delay

suspend fun readerDelayCoroutine2(activity: UriReaderActivity) {

    delay(200)
    activity.showInterstitial()
    val exception = activity.getString(R.string.app_preparing)
    showCustomToast(activity, exception, true)
    activity.finishFlow()
}
