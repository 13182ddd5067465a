/*
 * Waits 200 ms, shows the interstitial and a cannot-edit toast, then ends the reader flow. It runs
 * for NORMAL items under the unlock action.
 */
package app.reader

import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.delay

suspend fun readerNotifyCoroutine(activity: UriReaderActivity) {

    delay(200)
    activity.showInterstitial()
    val exception = activity.getString(R.string.app_cannot_edit)
    showCustomToast(activity, exception, true)

    activity.finishFlow()

}
