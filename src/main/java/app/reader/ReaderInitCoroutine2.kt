/*
 * Shows the interstitial and ends the reader flow, with no delay and no toast.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

suspend fun readerInitCoroutine2(activity: UriReaderActivity) {

    activity.showInterstitial()

    activity.finishFlow()

}
