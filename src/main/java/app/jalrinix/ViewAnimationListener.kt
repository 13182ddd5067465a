package app.jalrinix

import android.view.View
import android.view.animation.Animation
import app.util8.ViewUtils

/**
 * A banner's slide-out listener (missing; written from `VipBannerController.dismissBanner`, kind 2):
 * when the animation ends the view drops it and is hidden. The new-feature banner's kind 0 waits
 * with its caller in EffectCollectorPending.kt.
 */
class ViewAnimationListener(private val view: View, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
        ViewUtils.postGone(view)
    }
}
