/*
 * Waits 700 ms, sends ClearAction to the view model, then posts a runnable carrying the message to
 * the list view to run another 700 ms later.
 */
package signature

import app.merge.ui.MultiActionRunnable
import app.signature.action.ClearAction
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import kotlinx.coroutines.delay

suspend fun scrollSignatureList(activity: SignatureActivity, message: String) {
    delay(700)
    activity.viewModel.onAction(ClearAction)
    activity.binding.listView.postDelayed(MultiActionRunnable(20, activity, message), 700)
}
