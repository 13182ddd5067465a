/*
 * Deselects every page on the split-pages screen and refreshes how the selection is shown. The
 * item flags are cleared on whatever dispatcher the caller uses. Then the count, the label, the
 * adapter and the selection controls are updated on the main thread.
 */
package app.split

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearSelectionCoroutine(private val activity: SplitPagesActivity) {
    suspend operator fun invoke() {
        activity.items.forEach { it.selected = false }
        // The view updates must run on Main, and the flags are cleared first so the adapter
        // redraws from the cleared state.
        withContext(Dispatchers.Main) {
            activity.selectedCount = 0
            (activity.mBinding.quaternary.countText as TextView).text =
                "${activity.selectedCount} ${activity.getString(R.string.selected)}"
            (activity.adapter as RecyclerView.Adapter<*>).notifyDataSetChanged()
            activity.updateSelectionUi()
        }
    }
}
