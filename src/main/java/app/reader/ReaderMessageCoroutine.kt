/*
 * Shows a corrupted-file toast only. It neither shows the interstitial nor calls finishFlow, so
 * the flow stays open.
 */
package app.reader

import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity

suspend fun readerMessageCoroutine(activity: UriReaderActivity){

    val exception = activity.getString(R.string.app_corrupted)
    showCustomToast(activity, exception,true)
}
