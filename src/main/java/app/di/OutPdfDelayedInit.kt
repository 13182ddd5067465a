/*
 * Waits 1500 milliseconds, then starts the given activity's viewer.
 */
package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import kotlinx.coroutines.delay

suspend fun outPdfDelayedInit(activity: OutPdfViewerActivity) {

    delay(1500)
    activity.startViewer()
}
