/*
 * Calls showInterstitial, then shows an OK dialog whose callback finishes the activity.
 */
package app.reader

import app.pdf3.showOkDialog
import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun readerShowCoroutine(activity: UriReaderActivity) {
    activity.showInterstitial()
    activity.showOkDialog { activity.finish() }
}
