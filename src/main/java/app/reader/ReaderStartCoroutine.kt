/*
 * Shows the interstitial and ends the reader flow at once, with no toast.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

suspend fun readerStartCoroutine(activity: UriReaderActivity) {

    activity.showInterstitial()
    activity.finishFlow()

}
