/*
 * Handles a global layout pass according to mode, and does nothing for other values. Mode 0 waits
 * until the camera view has a usable size, stores it on the activity, and may reopen the camera.
 * Mode 1 finds where the frame icon's drawable is drawn under fit-centre scaling, in the focus
 * overlay's coordinates. It shrinks that area by 4 dp, stores it in the overlay's focusRect and
 * redraws.
 */
package app.camera

import android.view.ViewTreeObserver
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity

class LayoutReadyListener(val target: Any, val mode: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    // The camera screen's mode 0 and the signature camera's 1; the others wait in LayoutReadyListenerPending.kt.
    override fun onGlobalLayout() {
        when(mode){
            0 -> {
                val activity = target as CameraActivity
                val w = activity.binding.viewCam.width
                val h = activity.binding.viewCam.height
                // Passes reporting a smaller size, such as 0x0 before measuring, keep the listener
                // registered, so the next pass tries again.
                if (w >= 8 && h >= 8) {
                    activity.binding.viewCam.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    activity.viewWidth = w
                    activity.viewHeight = h
                    // The camera is reopened only when updatePictureSize() returns true and the camera
                    // is open.
                    if (activity.updatePictureSize() && activity.binding.viewCam.isOpened) {
                        // The camera is closed and then opened again, so the new picture size
                        // takes effect.
                        activity.binding.viewCam.close()
                        activity.binding.viewCam.open()
                    }
                }
            }
            1 -> {
                val activity = target as SignatureCameraActivity
                val groupView = activity.binding.frameIcon
                val bodyView = activity.binding.focusOverlay
                // An unsized frame returns while the listener is still registered, so a later pass
                // retries.
                if (groupView.width <= 0 || groupView.height <= 0) return

                activity.binding.titleView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // The listener has already been removed here, so a frame without a drawable leaves
                // focusRect unchanged and nothing retries.
                val drawable = groupView.drawable ?: return
                val drawableWidth = drawable.intrinsicWidth.toFloat()
                val drawableHeight = drawable.intrinsicHeight.toFloat()
                val viewWidth = groupView.width.toFloat()
                val viewHeight = groupView.height.toFloat()

                // Fit-centre scale. A 200x100 drawable in a 300x300 view gives min(1.5, 3) = 1.5,
                // so it draws at 300x150 with a 0 px side gap and a 75 px top gap.
                val scale = kotlin.math.min(viewWidth / drawableWidth, viewHeight / drawableHeight)
                val scaledWidth = drawableWidth * scale
                val scaledHeight = drawableHeight * scale

                // Subtracting the overlay's left and top gives the image position relative to the
                // overlay's origin when both views have the same parent.
                val imageLeft = groupView.left - bodyView.left + (viewWidth - scaledWidth) / 2f
                val imageTop = groupView.top - bodyView.top + (viewHeight - scaledHeight) / 2f

                val density = activity.resources.displayMetrics.density
                // The inset is 4 dp per side. At density 2 that is 8 px, so the 300x150 image
                // gives a 284x134 rectangle.
                val inset = 4f * density
                bodyView.focusRect.set(
                    imageLeft + inset,
                    imageTop + inset,
                    imageLeft + scaledWidth - inset,
                    imageTop + scaledHeight - inset
                )
                bodyView.invalidate()
            }
        }
    }
}
