package app.setting.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2

/** When the animation ends, calls [ViewPager2.b] if [ViewPager2.e] is true; every [kind] does the same. */
class ViewPagerDragEndListener(
    val viewPager: ViewPager2,
    val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Both branches are the same, so any kind behaves identically.
        when (kind) {
            0 -> if (viewPager.e()) viewPager.b()
            else -> if (viewPager.e()) viewPager.b()
        }
    }
}
