package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

suspend fun outPdfDelayedLoad(activity: OutPdfViewerActivity): Any? {
    // First access creates pdfAnalyticsLazy's value; the result is awaited with a 2500 limit.
    return activity.pdfAnalyticsLazy.value.awaitWithTimeout(2500)
}
