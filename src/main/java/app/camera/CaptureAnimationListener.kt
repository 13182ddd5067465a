package app.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/**
 * Ends the capture animation: the flying preview is detached and the page handed to [callback]
 * (the side bar's thumbnail) once it has landed on [drawer], or when the animation is cancelled.
 */
class CaptureAnimationListener(
    private val activity: CameraActivity,
    private val callback: (Bitmap?) -> Unit,
    private val page: Bitmap,
    private val drawer: View
) : AnimatorListenerAdapter() {
    private var done = false

    override fun onAnimationCancel(animation: Animator) = finish()

    override fun onAnimationEnd(animation: Animator) = finish()

    private fun finish() {
        if (done) return
        done = true
        activity.imageView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        activity.imageView = null
        activity.animatorSet = null
        callback(page)
    }
}
