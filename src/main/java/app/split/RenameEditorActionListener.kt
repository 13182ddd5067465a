package app.split

import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import kotlinx.coroutines.launch

/**
 * The keyboard action of the split part's rename popup: hands every action to [renamePageCoroutine]
 * (which acts on Done only) in the screen's lifecycle scope.
 */
class RenameEditorActionListener(
    private val activity: FinalSplitActivity,
    private val editText: EditText,
    private val position: Int,
    private val dialog: AppDialog,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        activity.lifecycleScope.launch { renamePageCoroutine(actionId, editText, activity, position, dialog) }
        return false
    }
}
