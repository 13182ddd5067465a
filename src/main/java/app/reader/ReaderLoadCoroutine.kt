/*
 * Suspending entry point that hands a UriReaderActivity straight to its finishFlow.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun readerLoadCoroutine(activity: UriReaderActivity) {
    activity.finishFlow()
}
