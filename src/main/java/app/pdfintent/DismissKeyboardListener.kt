/*
 * Finishes ToolsActivity when one of its password popups is dismissed, unless a cancel tap already
 * handled that: it reads a flag shared with the popup's click listeners, hides the soft keyboard
 * from the focused view, and launches a finishing coroutine on the activity's lifecycle scope.
 */
package app.pdfintent

import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// type 0: set-password popup, any other type: remove-password popup
class DismissKeyboardListener(private val dismissed: Ref.BooleanRef, private val activity: ToolsActivity, private val type: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (type) {
            0 -> {
                // The cancel listener sets this shared flag before closing the dialog, so after a
                // cancel tap this path is skipped and only that listener's finish coroutine runs.
                if (!dismissed.element) {
                    val manager = activity.getSystemService("input_method") as InputMethodManager
                    val currentFocus = activity.window.currentFocus
                    // With no focused view there is no window token to pass, so hiding the
                    // keyboard is skipped.
                    if (currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                    activity.lifecycleScope.launch(block = FinishToolsActivityOne(activity, null) as suspend CoroutineScope.() -> Unit)
                }
            }
            else -> {
                if (!dismissed.element) {
                    val manager = activity.getSystemService("input_method") as InputMethodManager
                    val currentFocus = activity.window.currentFocus
                    if (currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                    activity.lifecycleScope.launch(block = FinishToolsActivityThree(activity, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }
}
