/*
 * Waits one second, then shows the add-more tip full width under the title view, unless a stored
 * preference flag says it was seen or the activity has already shown it this session. Dismissal is
 * reported to MergeTipDismissListener with mode 1. Being a suspend function it must run in a
 * coroutine, and cancelling it during the delay means no popup appears.
 */
package app.merge.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.pdf3.ScanUtils
import app.ui.tips.MergeAddMoreTipBinding
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import kotlinx.coroutines.delay

// Shows the "add more" hint popup once, after a short delay; any failure is ignored.
class MergeAddMoreHintTask(private val activity: MergePdfActivity) {
    suspend operator fun invoke() {
        delay(1000)
        val anchorView: View = activity.mBinding.titleView

        runCatching {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity.mContext)
            // The preference defaults to false, so a fresh install shows the tip.
            // isAddMoreHintShown is set only after showAsDropDown returns, so a failed show leaves
            // it unset and a later call can try again.
            if (!prefs.getBoolean("keyUserFirstTimeOnMergeAddMore", false) && !activity.isAddMoreHintShown) {
                val binding = MergeAddMoreTipBinding.inflate(LayoutInflater.from(activity))
                val isValid = ScanUtils.isActivityAlive(activity) || binding.root.isAttachedToWindow
                if (isValid) {
                    activity.setFinishOnTouchOutside(false)
                    val popup = PopupWindow(binding.root, -1, -2, true).apply {
                        setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))
                        isOutsideTouchable = true
                        isFocusable = true
                    }
                    popup.setOnDismissListener(MergeTipDismissListener(activity, 1))
                    popup.showAsDropDown(anchorView)
                    activity.isAddMoreHintShown = true
                }
            }
        }
    }
}
