/*
 * Runs the camera screen's gift-icon entrance when mode is 0; other mode values do nothing. It
 * first drops the activity's reference to this runnable. If the activity is still alive and its
 * binding is ready, it either puts a hidden icon at rest or fades and slides a visible one into
 * place. GiftEndAction then receives the activity, the view and this runnable.
 */
package app.camera

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import timber.log.Timber

/**
 * delay is the starting translationY in mode 0 (the camera's gift entrance). Modes 1 and 2 were
 * CameraView's engine tasks (in CameraUiRunnablePending.kt); the library runs its own.
 */
class CameraUiRunnable(val  target: Any, val  delay: Float, val mode: Int) : Runnable {
    override fun run() {
        when(mode){
            0 -> {
                val activity = target as CameraActivity
                // The reference is cleared before the finishing check, so it is dropped even when
                // nothing gets animated.
                activity.giftAnimationRunnable = null
                if (!activity.isFinishing) {
                    // The binding may not be set yet; skip the animation then.
                    val binding = try {
                        activity.binding
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    if (binding != null) {
                        val giftView = binding.iapBanner.ivIapCameraGift
                        // A gift view that isn't visible is only reset to full alpha and zero
                        // offset, with no animation.
                        if (giftView.visibility != View.VISIBLE) {
                            giftView.alpha = 1f
                            giftView.translationY = 0f
                        } else {
                            activity.isShimmerStarted = true
                            // Stops any animation still running on the view before its start
                            // values are set. For example, with delay 200f the view starts 200 px
                            // down at alpha 0 and eases to 0 px and alpha 1 over 1800 ms.
                            giftView.animate().cancel()
                            giftView.alpha = 0f
                            giftView.translationY = delay
                            giftView.animate()
                                .translationY(0f)
                                .alpha(1f)
                                .setDuration(1800)
                                .setInterpolator(DecelerateInterpolator())
                                .withEndAction(GiftEndAction(activity, giftView, this))
                                .start()
                        }
                    }
                }
            }
        }
    }
}
