package app.merge.callbacks2

import androidx.recyclerview.widget.RecyclerView
import app.pdf3.createPaywallIntent as createScreenIntent
import app.pdf3.dismissDialogIfAttached
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

/**
 * Callbacks of the merge screen, picked by [mode]:
 * 0 launches the screen built from the view model, 1 starts dragging a list item,
 * anything else closes the progress dialog after a failed save
 */
class MergeActionHandler(private val activity: MergeWithoutAllFilesActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(action: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 ignores action; the intent is built only from the view model's screen
                // source.
                val intent = createScreenIntent(activity, activity.premiumViewModel.screenSource())
                activity.pdfPickerLauncher.launch(intent)
            }
            // Action must be a RecyclerView.ViewHolder here, otherwise the cast throws
            // ClassCastException.
            1 -> {
                // Start drag from adapter
                activity.itemTouchHelper?.startDrag(action as RecyclerView.ViewHolder)
            }
            else -> {
                // Saving failed
                activity.dialog.dismissDialogIfAttached()
                // The dialog is closed first, then completion is reported under the save_pdf tag.
                activity.onMergeComplete("save_pdf")
            }
        }
    }
}
