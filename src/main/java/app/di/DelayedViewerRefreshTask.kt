package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import kotlinx.coroutines.delay

suspend fun OutSidePdfViewerActivity.delayedViewerRefreshTask() {
    // Waits 1.5 seconds; if the coroutine is cancelled meanwhile, showViewerScreen never runs.
    delay(1500)
    showViewerScreen()
}
