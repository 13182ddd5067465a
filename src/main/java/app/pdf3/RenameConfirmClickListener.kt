package app.pdf3

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.task.AppDialog
import app.ui.showCustomToast
import app.util9.ClearButtonHolder
import com.syneza.cam.scanner.free.R

/**
 * The rename dialog's confirm tap (kind 0) and its keyboard done action (kind 1), written from
 * [showRenameDialog]: an empty name is refused with a message; an unchanged one only closes the
 * dialog; another name closes it and goes to [onRenamed], whose rename checks it further.
 */
class RenameConfirmClickListener(
    private val activity: Activity,
    private val binding: ClearButtonHolder,
    private val initialName: String,
    private val screenName: String,
    private val onRenamed: (String) -> Unit,
    private val dialog: AppDialog,
    private val kind: Int,
) : View.OnClickListener, TextView.OnEditorActionListener {

    override fun onClick(view: View?) {
        submit()
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        submit()
        return true
    }

    private fun submit() {
        val name = (binding.nameField as EditText).text.toString()
        if (name.isBlank()) {
            activity.showCustomToast(activity.getString(R.string.document_name_cant_be_empty), false)
            return
        }
        dialog.dismissDialogIfAttached()
        if (name != initialName) onRenamed(name)
    }
}
