/*
 * Drives the page indicator and auto-scroll timing for a looping ViewPager2 carousel owned by
 * SplashIapDialogFragment. Page selections and scroll progress are reduced modulo the adapter's
 * item count, then passed to the fragment's updatePageIndicator along with a last-position holder
 * that the fragment also owns. When scrolling settles, the fragment's auto-scroll task is
 * rescheduled; when the user drags, auto-scroll is cancelled.
 */
package com.syneza.cam.scanner.free.splashiap

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

internal class PlanPageChangeListener(
    private val adapter: SlidePagerAdapter,
    private val fragment: SplashIapDialogFragment,
    private val lastPosition: Ref.IntRef,
    private val counterView: TextView?,
    private val titleIds: List<Int>,
    private val dotViews: List<View?>
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The pager starts near Int.MAX_VALUE / 2 to fake an endless loop, so the raw position is
        // reduced to a real item index, e.g. 1073741821 % 4 = 1.
        val pos = position % adapter.items.size
        SplashIapDialogFragment.updatePageIndicator(fragment, lastPosition, counterView, titleIds, dotViews, pos)
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
        // The indicator switches once the drag is at least halfway to the next page, e.g. position
        // 5 with offset 0.6 and 4 items gives (5 + 1) % 4 = 2.
        val adjustedPosition =
            if (positionOffset >= 0.5f) (position + 1) % adapter.items.size else position % adapter.items.size
        SplashIapDialogFragment.updatePageIndicator(
            fragment, lastPosition, counterView, titleIds, dotViews, adjustedPosition
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> fragment.autoScrollTask?.let {
                fragment.mainHandler.removeCallbacks(it)
                // Removing first keeps at most one pending copy of the task before it is re-posted
                // after 3000 ms.
                fragment.mainHandler.postDelayed(it, 3000)
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> fragment.cancelAutoScroll()
        }
    }
}
