/*
 * Awaits delayLazy's RemoteConfigWait with a 2500 limit and returns its result.
 */
package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity

suspend fun outSideEntryDelay(activity: OutSidePdfViewerActivity): Any? {
    return (activity.delayLazy.value as pdfviewer.RemoteConfigWait).awaitWithTimeout(2500)
}
