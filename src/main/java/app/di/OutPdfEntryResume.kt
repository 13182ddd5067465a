/*
 * Suspends until entryFlow completes, logs that entry resumed, then posts the activity's start
 * flow through openWithFlow.
 */
package app.di

import android.util.Log
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import kotlinx.coroutines.Deferred

suspend fun outPdfEntryResume(entryFlow: Deferred<*>, activity: OutPdfViewerActivity) {
    entryFlow.await()
    Log.d("RC_INTENT_DIAG", "OutPdf entry: decided.await() resumed -> startEntryOnce")
    activity.openWithFlow.postStartFlow()
}
