package app.merge.callbacks2

import android.widget.PopupWindow
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

/**
 * Handles dismissal of the drag-drop tip (mode 0) and the add-more tip
 */
class DragDropTipDismissListener(private val activity: MergeWithoutAllFilesActivity, private val mode: Int): PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Any mode other than 0 is treated as the add-more tip.
        if (mode == 0) {
            // Remove item highlight when tip is dismissed
            activity.toggleHighlight(null, 10f, false)
            // The flag is set on every dismissal, whether or not the user dragged anything.
            PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit().putBoolean("keyUserFirstTimeOnDragAndDrop", true).apply()
        } else {
            // Mark that user has seen the merge add more tip
            PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit().putBoolean("keyUserFirstTimeOnMergeAddMore", true).apply()
        }
    }
}
