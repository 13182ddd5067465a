/*
 * Runs one of three UI tasks for the signature screen, chosen by kind. Kind 0 starts a looping
 * pulse on the hint banner, kind 1 asks the signature manager to reposition its overlays, and any
 * other kind fades the banner out. Kinds 0 and 2 both call resetRootScale first.
 */
package signature

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import app.events2.SwitchRunnable

class HintBannerAnimator(private val activity: SignatureActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.resetRootScale()
                val hintBanner = activity.binding.hintBanner
                if (hintBanner.visibility == View.VISIBLE) {
                    // Endless gentle pulse of the hint banner
                    val animator = ObjectAnimator.ofPropertyValuesHolder(
                        hintBanner,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.04f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.04f)
                    )
                    animator.setDuration(650L)
                    animator.repeatCount = -1
                    // A repeat count of -1 loops without end, and mode 2 reverses each cycle, so
                    // the scale rises to 1.04 and falls back every 650 ms.
                    animator.repeatMode = 2
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.start()
                    // The animator is stored on the activity, so the running animation can still
                    // be reached after this runnable returns.
                    activity.animator = animator
                }
            }
            1 -> {
                // Nothing happens while the manager is null.
                activity.signatureManager?.repositionOverlays()
            }
            else -> {
                val hintBanner = activity.binding.hintBanner
                activity.resetRootScale()
                hintBanner.animate().alpha(0f).setDuration(250L).withEndAction(SwitchRunnable(hintBanner, 26)).start()
            }
        }
    }
}
