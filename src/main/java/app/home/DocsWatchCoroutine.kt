/*
 * Starts watching the external storage root with a recursive file observer when the loading state
 * says no watch is running yet. The observer is stored on the activity, and the state flag is then
 * set, so later calls skip the setup.
 */
package app.home

import android.os.Environment
import app.logging.Logger3
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.fileObserver.RecursiveFileObserver
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.flow.update

fun startDocsWatching(activity: HomeActivity) {
    val isFirstTime = HomeActivity.firstLaunchPending

    val currentState = activity.homeViewModel.loadingState.value

    // The flag is set only after startWatching returns, so a thrown exception leaves it false and
    // the next call tries again.
    if (!currentState.isFileObserverWatching) {
        try {
            PdfHelper.logError("DocsActivity => startWatching")

            val pathToWatch = Environment.getExternalStorageDirectory().toString()
            PdfHelper.logError("DocsActivity => pathToWatch : $pathToWatch")

            val observer = RecursiveFileObserver(pathToWatch, 706).apply {
                rootPath = pathToWatch
                eventMask = 706
                owner = activity
            }
            activity.feedbackCollector = observer
            observer.startWatching()

            activity.homeViewModel.loadingState.update {
                it.copy(isFileObserverWatching = true)
            }

        } catch (ex: Exception) {
            Logger3.e(ex)
            PdfHelper.logError("DocsActivity => startWatching - exception : ${ex.stackTraceToString()}")
        }
    }
}
