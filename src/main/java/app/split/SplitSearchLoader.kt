package app.split

import app.model.ImageItem
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the split search step that matches the given action on the main dispatcher.
 */
class SplitSearchLoader(
    private val searchState: ImageItem,
    private val activity: SplitSearchActivity
) {
    /**
     * Each step object is the block passed to withContext, so it runs on the main thread and
     * invoke suspends until that step finishes.
     */
    suspend operator fun invoke(action: ActionType) {
        when (action) {
            ActionType.ON_TEXT_CHANGED -> withContext(
                Dispatchers.Main,
                RunSplitSearchCoroutine(
                    searchState,
                    activity
                )
            )

            ActionType.NAVIGATE -> withContext(
                Dispatchers.Main,
                LaunchSplitSearchCoroutine(
                    searchState,
                    activity
                )
            )

            // The SHARE step takes only the activity, not the search state.
            ActionType.SHARE -> withContext(
                Dispatchers.Main,
                SplitSearchToastCoroutine(activity)
            )
        }
    }
}
