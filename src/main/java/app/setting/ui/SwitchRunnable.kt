package app.setting.ui

import android.widget.PopupWindow
import androidx.viewpager2.widget.ViewPager2
import com.syneza.cam.scanner.free.activity.setting.SettingActivity

/**
 * The settings screen's runnables, by kind: 19 moves the pro-card pager on by one card (smoothly); 20 dismisses the format popup.
 */
class SwitchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> {
                val activity = target as SettingActivity
                val pager = activity.binding.pager as ViewPager2
                // The pager's idle state posts the next move (PageChangeListener kind 2).
                pager.setCurrentItem(pager.currentItem + 1, true)
            }
            else -> (target as PopupWindow).dismiss()
        }
    }
}
