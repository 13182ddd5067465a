/*
 * Maps an ActionType to a UI action on the result screen. Each branch switches to the main
 * dispatcher so it touches the activity on the UI thread: REPLACE runs renameFile, RENAME runs
 * postResultDialog and RESET shows a toast.
 */
package app.sytafen.result

import app.pdf3.ActionType
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dispatchState(state: ActionType, activity: PdfLockedResultedActivity) {
    when (state) {
        ActionType.REPLACE -> {
            withContext(Dispatchers.Main) {
                renameFile(activity)
            }
        }
        ActionType.RENAME -> {
            withContext(Dispatchers.Main) {
                postResultDialog(activity)

            }
        }
        ActionType.RESET -> {
            withContext(Dispatchers.Main) {
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(2131952074),
                    true
                )
            }
        }
    }
}
