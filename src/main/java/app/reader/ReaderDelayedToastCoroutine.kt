/*
 * Waits 200 ms, shows the interstitial and a preparing toast, then ends the reader flow.
 * ActivityStepHandler runs it when the dialog is declined with one pending file.
 */
package app.reader

import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.delay

suspend fun readerDelayedToastCoroutine(activity: UriReaderActivity) {

    delay(200)
    activity.showInterstitial()
    val safeContext = activity
    val message = safeContext.getString(R.string.app_preparing)
    showCustomToast(safeContext, (message), true)
    activity.finishFlow()

}
