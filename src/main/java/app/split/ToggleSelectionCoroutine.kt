/*
 * Switches between selecting all pages and deselecting all pages on the split-pages screen, driven
 * by the activity's isActive flag. The item flags are set on the caller's dispatcher. The toolbar
 * icon, the count text, the adapter and the selection controls are then updated on Main, and
 * isActive is flipped last.
 */
package app.split

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util8.ViewUtils.Companion.setImageDrawableIfNotNull

class ToggleSelectionCoroutine(private val activity: SplitPagesActivity) {
    suspend operator fun invoke() {
        // When isActive is false every item becomes selected; when it is true every item is
        // cleared.
        activity.items.forEach { it.selected = !activity.isActive }
        withContext(Dispatchers.Main) {
            if (!activity.isActive) {
                (activity.mBinding.quaternary.searchToolbarIv as ImageView).setImageDrawableIfNotNull(
                    ContextCompat.getDrawable(activity.mContext, R.drawable.select_all_ic)
                )
                // Selecting all sets the count to the list size, so 12 pages shows "12" followed
                // by the localized "selected" string.
                activity.selectedCount = activity.items.size
                (activity.mBinding.quaternary.countText as TextView).text =
                    "${activity.selectedCount} ${activity.getString(R.string.selected)}"
            } else {
                activity.selectedCount = 0
                (activity.mBinding.quaternary.searchToolbarIv as ImageView).setImageDrawableIfNotNull(
                    ContextCompat.getDrawable(activity.mContext, R.drawable.deselect_all_ic)
                )
                (activity.mBinding.quaternary.countText as TextView).text =
                    "${activity.selectedCount} ${activity.getString(R.string.selected)}"
            }
            (activity.adapter as RecyclerView.Adapter<*>).notifyDataSetChanged()
            activity.updateSelectionUi()
        }
        // The flag is flipped only after the UI block, so both steps above read the old value and
        // the next call does the opposite.
        activity.isActive = !activity.isActive
    }
}
