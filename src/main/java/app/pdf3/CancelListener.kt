/*
 * Handles a dialog's cancel according to kind. Kind 0 runs the target as an ActionRunner, and
 * kinds 1 and 2 do nothing. Any other kind treats the target as an OcrActivity: it hides the
 * progress bar, clears and unfocuses a non-empty language search box, and logs a close event with
 * the activity's entry point.
 */
package app.pdf3

import android.content.DialogInterface
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.tasks.ActionRunner
import app.ui.AppUtils
import com.syneza.cam.scanner.free.utils.EventsTree
import com.obmeren.ocr.activity.ui.OcrActivity

class CancelListener(
    private val target: Any, private val kind: Int
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            0 -> (target as ActionRunner).invoke()
            1, 2 -> Unit // these kinds wait in CancelListenerPending.kt
            else -> {
                // The target is cast by kind, so passing a target that doesn't match its kind
                // throws ClassCastException when the dialog is cancelled.
                val activity = target as OcrActivity
                val progressBar = activity.mBinding.progressBar as ConstraintLayout
                AppUtils.hide(progressBar)
                val searchInput = activity.languageBottomSheetBinding.etSearch as EditText
                if (searchInput.text.isNotEmpty()) {
                    searchInput.setText("")
                    searchInput.clearFocus()
                }
                EventsTree.trackEvent(
                    "a_ocr_select_lang_closed",
                    mapOf("entry_point_name" to activity.entryPointName)
                )
            }
        }
    }
}
