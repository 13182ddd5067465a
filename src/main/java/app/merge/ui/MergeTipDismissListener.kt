/*
 * Dismiss listener for tip popups, where kind decides the type of target. Kinds 0 and 1 store a
 * true flag in the default shared preferences for the drag-and-drop tip or the add-more tip. Kind
 * 0 also calls toggleHighlight with a null view, 10f and false. Any other kind treats the target
 * as a VariantLayoutBinding and sets a left drawable on its tvCurrentFormat.
 */
package app.merge.ui

import android.widget.PopupWindow
import androidx.preference.PreferenceManager
import app.scanner.reminder.AppUtils
import app.ui.binding.VariantLayoutBinding
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity

class MergeTipDismissListener(private val target: Any, private val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            0 -> {
                val activity = target as MergePdfActivity
                activity.toggleHighlight(null, 10.0f, false)
                // The flag is written on every dismissal, and writing true again on a later
                // dismissal changes nothing.
                PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit().putBoolean("keyUserFirstTimeOnDragAndDrop", true).apply()
            }
            1 -> {
                PreferenceManager.getDefaultSharedPreferences((target as MergePdfActivity).mContext).edit().putBoolean("keyUserFirstTimeOnMergeAddMore", true).apply()
            }
            else -> {
                val tvCurrentFormat = (target as VariantLayoutBinding).tvCurrentFormat
                // A PopupWindow calls this for every way it closes, so the drawable is set whether
                // the user tapped outside or the code dismissed it.
                AppUtils.setLeftDrawable(tvCurrentFormat, 2131231467)
            }
        }
    }
}
