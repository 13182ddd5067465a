package dispatch

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import app.widgets.listeners.PagerSmoothScrollUpdater
import app.widgets.listeners.ScrollEndAnimatorListener
import kotlin.jvm.internal.Ref

/**
 * Dispatches on kind, and each kind casts target to its own type. Kind 12 (the add-widget screen's
 * auto-scroll) is in the build; the other kinds and constructors wait in RunnableTaskPending.kt.
 */
class RunnableTask : Runnable {
    val target: Any?
    val kind: Int

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun run() {
        run2()
    }

    private fun run2() {
        when (kind) {
            12 -> {
                val activity = target as AddWidgetActivity
                val binding = activity.binding
                val viewPager = binding.quinary as ViewPager2
                if (!viewPager.isFakeDragging) {
                    var page = viewPager.getChildAt(0)
                    // The distance is the first child's width, or the pager's width when there is
                    // no child. A distance of zero or less moves one page with no animation.
                    var distance = page?.width?.toFloat() ?: viewPager.width.toFloat()
                    if (distance <= 0f) {
                        viewPager.currentItem = viewPager.currentItem + 1
                    } else {
                        val old = activity.animator
                        // The previous animation is cancelled so two animators never drive the
                        // pager at once.
                        old?.cancel()

                        try {
                            viewPager.beginFakeDrag()
                        } catch (_: Exception) {
                            // If beginFakeDrag() throws, the page is advanced directly and the next run is
                            // scheduled. The return prevents a second postDelayed below.
                            viewPager.currentItem = viewPager.currentItem + 1
                            activity.handler.postDelayed(this, 2000)
                            return
                        }

                        val distRef = Ref.FloatRef()

                        val animator = ValueAnimator.ofFloat(0f, distance)
                        animator.duration = 700
                        animator.interpolator = DecelerateInterpolator(1f)
                        animator.addUpdateListener(PagerSmoothScrollUpdater(distRef, viewPager, animator))
                        animator.addListener(ScrollEndAnimatorListener(viewPager, distance, distRef))
                        animator.start()

                        activity.animator = animator
                    }
                }
                // The task reschedules itself every 2000 ms, so it repeats until removed from the
                // handler.
                activity.handler.postDelayed(this, 2000)
            }

            else -> {} // these kinds wait in RunnableTaskPending.kt
        }
    }
}
