/*
 * Handles the cancel tap in ToolsActivity's password popups: it logs an analytics event for the
 * popup kind, marks the shared flag, closes the dialog and launches a finishing coroutine on the
 * activity's lifecycle scope.
 */
package app.pdfintent

import app.pdf3.dismissDialogIfAttached
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// type 0: cancel in the set-password popup, any other type: cancel in the remove-password popup
class PasswordPopupClickListener(private val dismissed: Ref.BooleanRef, private val dialog: AppDialog, private val activity: ToolsActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                EventsTree.trackEvent("a_set_password_popup_cancel_tap", mapOf("entry_point_name" to "home_more_tools_Screen"))
                // Set before the dialog is closed, because the dismiss listener registered with
                // this same flag skips its own finish coroutine only when the flag is already
                // true.
                dismissed.element = true
                dialog.dismissDialogIfAttached()
                activity.lifecycleScope.launch(block = FinishToolsActivityTwo(activity, null) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                EventsTree.trackEvent("a_remove_password_popup_cancel_tap", mapOf("entry_point_name" to "home_more_tools_screen"))
                dismissed.element = true
                dialog.dismissDialogIfAttached()
                activity.lifecycleScope.launch(block = FinishToolsActivityFour(activity, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
