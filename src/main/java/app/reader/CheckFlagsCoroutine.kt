/*
 * Runs the pending action once data is loaded, otherwise reloads PDF models while navigating; does
 * nothing if neither flag is set.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun UriReaderActivity.checkFlagsCoroutine() {
    if (isDataLoaded) {
        handleAction()
    } else if (isNavigating) {
        loadPdfModels()
    }
}
