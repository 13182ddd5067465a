/*
 * Switches to the main dispatcher and runs HideDialogCoroutine(activity, null) as a suspend block,
 * suspending the caller until it finishes.
 */
package app.split

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchSecondaryTaskCoroutine(
    activity: SplitResultActivity
) {
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, HideDialogCoroutine(activity, null) as suspend CoroutineScope.() -> Any?)
}
