package app.camera

import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/**
 * Runs when the gift's entrance ends: while the screen is open and the gift shown, the entrance is
 * posted again after one shimmer cycle (800 ms sweep + 2200 ms pause), kept as the activity's
 * pending runnable so that hiding the banner can remove it.
 */
class GiftEndAction(
    private val activity: CameraActivity,
    private val giftView: View,
    private val runnable: CameraUiRunnable
) : Runnable {
    override fun run() {
        if (activity.isFinishing || giftView.visibility != View.VISIBLE) return
        activity.giftAnimationRunnable = runnable
        giftView.postDelayed(runnable, 3000L)
    }
}
