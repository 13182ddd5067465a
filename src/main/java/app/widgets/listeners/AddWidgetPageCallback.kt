/*
 * Serves two pager roles chosen by mode. Mode 1 controls auto-scrolling: it stops the timer and
 * cancels any running animator while the user drags, then schedules the next auto-scroll 2 seconds
 * after the pager settles. Mode 0 keeps the TabLayout in step with the pager, mapping page
 * positions back onto the widget list by modulo. Calls in any other mode only pass through to the
 * base class.
 */
package app.widgets.listeners

import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

class AddWidgetPageCallback(val activity: AddWidgetActivity, val mode: Int) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        if (mode == 1) {
            super.onPageScrollStateChanged(state)
            val autoScrollRunnable = activity.autoScrollRunnable
            val handler = activity.handler
            // State 0 is ViewPager2's idle state and 1 is its dragging state; removing the
            // callback before posting keeps only one auto-scroll pending.
            if (state == 0) {
                handler.removeCallbacks(autoScrollRunnable)
                handler.postDelayed(autoScrollRunnable, 2000L)
            } else if (state == 1) {
                // Stopping the timer and cancelling the animator while the user drags keeps an
                // auto-scroll from fighting the touch.
                handler.removeCallbacks(autoScrollRunnable)
                val valueAnimator = activity.animator
                if (valueAnimator != null) {
                    valueAnimator.cancel()
                }
            }
        } else {
            super.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mode == 0) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Picks whichever page is more than half on screen; for example position 2 with offset
            // 0.6 gives 3, which wraps to 0 with 3 widgets.
            val i = if (positionOffset > 0.5f) position + 1 else position
            val i2 = i % activity.widgets.size
            // A tab is selected only when it differs from the current one, so repeated scroll
            // frames do not reselect it.
            if ((activity.binding.tertiary as TabLayout).selectedTabPosition != i2) {
                val tab = (activity.binding.tertiary as TabLayout).getTabAt(i2)
                if (tab != null) {
                    tab.select()
                }
            }
        } else {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageSelected(position: Int) {
        if (mode == 0) {
            // Uses the same wrap-around mapping as onPageScrolled so the tab matches even when the
            // pager position is beyond the list size.
            val i = position % activity.widgets.size
            val tab = (activity.binding.tertiary as TabLayout).getTabAt(i)
            if (tab != null) {
                tab.select()
            }
        } else {
            super.onPageSelected(position)
        }
    }
}
