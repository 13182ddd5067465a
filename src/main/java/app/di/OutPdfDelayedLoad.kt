package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

suspend fun outPdfDelayedLoad(activity: OutPdfViewerActivity): Any? {
    // First access creates sessionState's value; the result is awaited with a 2500 limit.
    return (activity.sessionState.value as pdfviewer.RemoteConfigWait).awaitWithTimeout(2500)
}
