/*
 * Waits one second, then shows the drag-and-drop tip under the footer view and highlights a target
 * view. Like the add-more tip, it is gated by a preference key and by the activity's
 * isDragHintShown flag. The close button dismisses the popup through DismissPopupListener, and
 * dismissal is reported to MergeTipDismissListener with mode 0. The display steps run inside
 * runCatching, so an inflation, cast or window error leaves the flag unset and skips the popup.
 */
package app.merge.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ads.DismissPopupListener
import app.ads2.PopupDragHintBinding
import app.pdf3.ScanUtils
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import kotlinx.coroutines.delay

// Shows the drag-and-drop hint popup once, after a short delay; any failure is ignored.
class MergeDragHintTask(private val activity: MergePdfActivity) {
    suspend operator fun invoke() {
        delay(1000)
        val anchorView: View = activity.mBinding.footerView

        runCatching {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity.mContext)
            if (!prefs.getBoolean("keyUserFirstTimeOnDragAndDrop", false) && !activity.isDragHintShown) {
                val binding = PopupDragHintBinding.inflate(LayoutInflater.from(activity))
                val isValid = ScanUtils.isActivityAlive(activity) || binding.root.isAttachedToWindow
                if (isValid) {
                    activity.setFinishOnTouchOutside(false)
                    val popup = PopupWindow(binding.root, -1, -2, true).apply {
                        setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))
                        isOutsideTouchable = true
                        isFocusable = true
                    }
                    binding.closeButton.setOnClickListener(DismissPopupListener(popup, 1))
                    popup.setOnDismissListener(MergeTipDismissListener(activity, 0))
                    // Point the hint at the second list item when it is laid out, else at the anchor.
                    val holderView = (activity.mBinding.bodyView as RecyclerView)
                        .findViewHolderForAdapterPosition(1)?.itemView
                        ?.findViewById<View>(2131362587)
                    // Position 1 has no view holder when the list holds fewer than two items or
                    // has not been laid out yet.
                    val targetView = holderView ?: anchorView
                    activity.toggleHighlight(targetView, 0f, true)
                    popup.showAsDropDown(anchorView)
                    activity.isDragHintShown = true
                }
            }
        }
    }
}
