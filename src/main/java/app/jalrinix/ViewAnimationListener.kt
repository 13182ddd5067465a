package app.jalrinix

import android.view.View
import android.view.animation.Animation
import app.util8.ViewUtils

/**
 * A banner's slide-out listener (missing; written from `VipBannerController.dismissBanner`, kind 2):
 * when the animation ends the view drops it and is hidden. Kind 0, the new-feature banner's slide-out
 * (EffectCollector 0): its view leaves Home's layout, so that a later start shows it anew.
 */
class ViewAnimationListener(private val target: Any, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        if (kind == 0) {
            val banner = target as NewFeatureBanner
            val root = banner.binding?.root ?: return
            banner.binding = null
            banner.entered = false
            banner.rootContainer.post { banner.rootContainer.removeView(root) }
            return
        }
        val view = target as View
        view.clearAnimation()
        ViewUtils.postGone(view)
    }
}
