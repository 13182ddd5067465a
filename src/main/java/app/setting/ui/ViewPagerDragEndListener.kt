package app.setting.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2

/** When the animation ends, ends the pager's fake drag if one runs; every [kind] does the same. */
class ViewPagerDragEndListener(
    val viewPager: ViewPager2,
    val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Both branches are the same, so any kind behaves identically.
        when (kind) {
            0 -> if (viewPager.isFakeDragging) viewPager.endFakeDrag()
            else -> if (viewPager.isFakeDragging) viewPager.endFakeDrag()
        }
    }
}
