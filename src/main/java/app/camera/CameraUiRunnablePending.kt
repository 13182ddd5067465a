/*
 * Runs one of three camera-screen tasks on target, picked by mode: 0 replays the gift icon's
 * entrance, 1 applies a preview frame rate to a Camera1 engine, and any other mode refreshes the
 * location when the controller approves. The one float, delay, is each mode's input: the gift's
 * starting vertical offset, the frame rate, or the value shouldRefresh weighs.
 */
package app.camera

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import app.camera2.Camera1Engine
import app.camera2.CameraLocationController
import app.ui.GiftEndAction
import timber.log.Timber

/** Modes 1 and 2 of [CameraUiRunnable]: CameraView's own engine and location tasks, which the served library runs itself. */
class CameraUiRunnablePending(val  target: Any, val  delay: Float, val mode: Int) : Runnable {
    override fun run() {
        when(mode){
            0 -> {
                val activity = target as CameraActivity
                // The pending runnable is cleared as soon as it runs, so the activity never keeps
                // one that has already fired.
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
                        // A hidden gift only gets its resting state (opaque, no offset) and no
                        // animation starts.
                        if (giftView.visibility != View.VISIBLE) {
                            giftView.alpha = 1f
                            giftView.translationY = 0f
                        } else {
                            activity.isShimmerStarted = true
                            // Any running animation is cancelled first, so the entrance always
                            // starts from alpha 0. For example, a delay of 40 slides the icon up
                            // by 40 px to 0 over 1800 ms.
                            giftView.animate().cancel()
                            giftView.alpha = 0f
                            giftView.translationY = delay
                            giftView.animate()
                                .translationY(0f)
                                .alpha(1f)
                                .setDuration(1800)
                                .setInterpolator(DecelerateInterpolator())
                                .withEndAction(GiftEndAction(activity, giftView, this, 4))
                                .start()
                        }
                    }
                }
            }
            1 -> {
                val engine = target as Camera1Engine
                // Parameters are written back only when applyFrameRate reports a change. A throw,
                // such as from a released camera, is logged and not rethrown.
                try {
                    engine.camera?.parameters?.let {
                        if (engine.applyFrameRate(it, delay)) {
                            engine.camera!!.parameters = it
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e, "Failed to set preview frame rate - camera may be released")
                }
            }
            else -> {
                val controller = target as CameraLocationController
                if (controller.shouldRefresh(controller.pendingLocation, delay)) {
                    controller.refreshLocation()
                }
            }
        }
    }
}
