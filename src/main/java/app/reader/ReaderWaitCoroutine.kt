/*
 * Suspending step delegating to the activity's finishFlow, exactly like readerLoadCoroutine.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun readerWaitCoroutine(activity: UriReaderActivity) {
    activity.finishFlow()
}
