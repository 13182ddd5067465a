/*
 * Waits for entryFlow, logs that entry resumed, then posts the activity's start flow.
 */
package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import kotlinx.coroutines.Deferred

suspend fun outSideEntryResume(entryFlow: Deferred<*>, activity: OutSidePdfViewerActivity) {
    entryFlow.await()
    val l = timber.log.Timber.Forest

    // Timber's tag applies only to the next log call.
    l.tag("RC_INTENT_DIAG")
    l.d("OutSide entry: decided.await() resumed -> startEntryOnce")
    activity.openWithFlow.postStartFlow()
}
