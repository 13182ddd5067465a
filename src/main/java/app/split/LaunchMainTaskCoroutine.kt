package app.split

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs showDialogCoroutine on the main dispatcher, whatever dispatcher the caller uses.
 */
suspend fun launchMainTaskCoroutine(
    activity: SplitResultActivity
) {
    withContext(Dispatchers.Main) {
        showDialogCoroutine(activity)
    }
}
