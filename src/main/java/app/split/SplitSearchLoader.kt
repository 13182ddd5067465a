package app.split

import app.model.ImageItem
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the split search step that matches what the file check found (the callback that
 * AppUtils.loadFileAsync hands the check's result to) on the main dispatcher.
 */
class SplitSearchLoader(
    private val searchState: ImageItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: SplitSearchActivity
) : suspend (ViewerAction) -> Unit {
    /**
     * Each step object is the block passed to withContext, so it runs on the main thread and
     * invoke suspends until that step finishes.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend operator fun invoke(action: ViewerAction) {
        when (action) {
            ViewerAction.NORMAL -> withContext(
                Dispatchers.Main,
                RunSplitSearchCoroutine(
                    searchState,
                    null,
                    activity
                ) as suspend CoroutineScope.() -> Any?
            )

            ViewerAction.PASSWORD -> withContext(
                Dispatchers.Main,
                LaunchSplitSearchCoroutine(
                    searchState,
                    null,
                    activity
                ) as suspend CoroutineScope.() -> Any?
            )

            // The OTHER step takes only the activity, not the search state.
            ViewerAction.OTHER -> withContext(Dispatchers.Main) { activity.showSearchToast() }
        }
    }
}
