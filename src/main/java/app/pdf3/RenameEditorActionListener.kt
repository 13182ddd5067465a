/*
 * Handles the keyboard Done action on the rename field. It rejects an empty or invalid name with a
 * toast, closes the dialog when the name is unchanged and its file exists, and otherwise launches
 * a RenamePdfTask in the given scope.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.model.ImageItem
import app.documents5.DocumentViewModel
import app.task.AppDialog
import app.util3.AppUtils
import app.util9.showToastFromResource
import app.util8.textOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class RenameEditorActionListener(
    private val nameField: EditText,
    private val activity: Activity,
    private val document: ImageItem,
    private val originalName: String,
    private val onComplete: AppDialog,
    private val scope: CoroutineScope,
    private val repository: DocumentViewModel,
    private val onRenamed: ((ImageItem) -> Unit)?,
) : TextView.OnEditorActionListener {

    /**
     * Returning true consumes the action and keeps the editor as it is, while false lets the
     * default Done handling run.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // An empty name shows a toast and returns false, unlike the invalid-name case below,
            // which returns true.
            val isEmpty = nameField.textOf().isEmpty()
            if (isEmpty) {
                val message = activity.getString(R.string.document_name_cant_be_empty)
                showToastFromResource(activity, message, activity, true)
                return false
            }
            if (!AppUtils.isValidFileName(nameField.textOf())) {
                val message = activity.getString(R.string.document_name_nt_contain)
                showToastFromResource(activity, message, activity, true)
                return true
            } else {
                // A name of only spaces passes the empty check, but if it also passes the validity
                // check, nothing is done and false is returned.
                if (nameField.textOf().isNotBlank()) {
                    // The target folder is the parent of the current file; with no parent it is
                    // null, and the check below resolves the name against the working directory.
                    val dirPath = File(document.dataPath.toString()).parent?.let { File(it) }

                    // An unchanged name whose file already exists needs no rename
                    val exists = File(dirPath, nameField.textOf() + ".pdf").exists()
                    // If the name is unchanged but the file is missing, the rename still runs.
                    if (exists && nameField.textOf() == originalName) {
                        onComplete.dismissDialogIfAttached()
                        return false
                    }

                    // The dialog is handed to the task so that the task can finish it.
                    val task = RenamePdfTask(
                        document,
                        nameField.textOf(),
                        activity, repository,
                        onRenamed,
                        onComplete
                    )

                    // The rename runs asynchronously in the scope, so this listener returns before
                    // the task completes.
                    scope.launch { task.run() }
                }

                return false
            }
        }
        return false
    }
}
