/*
 * Runs on the caller's context after the decode step, so it touches views and the activity's
 * animatorSet and imageView fields only after decoding is done. Each call first cancels the
 * previous animation and removes the previous flying view, so only one thumbnail is on screen at a
 * time. The geometry is taken from window positions of the root layout, camera view and side bar,
 * then turned into translations relative to the root layout. Two animator sets are played in
 * sequence, and the callback, bitmap and bar are handed to CaptureAnimationListener.
 */
package app.camera

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes the captured page off the main thread and flies a thumbnail of it from the camera
 * preview into the bottom bar. The callback gets null when decoding failed, and the bitmap
 * right away when the preview is not measured yet.
 */
suspend fun CameraActivity.captureAnimationJob(
    callback: (Bitmap?) -> Unit,
    uri: Uri,
    rotation: Int,
    items: List<*>?
) {
    // DecodeCropCoroutine does the decode and crop on Dispatchers.IO; withContext then resumes on
    // the calling dispatcher.
    val page = withContext(Dispatchers.IO, DecodeCropCoroutine(this, uri, rotation, items, null) as suspend CoroutineScope.() -> Bitmap?)
    if (page == null) {
        callback(null)
        return
    }

    val container = binding.rootLayout
    val cameraView: View = binding.viewCam
    val drawer = binding.sideBar.getRoot()
    // Without a measured preview there is no start geometry, so the bitmap is passed on and
    // nothing is animated.
    if (cameraView.width == 0 || cameraView.height == 0) {
        callback(page)
        return
    }

    // --- Drop the previous flying preview ---
    animatorSet?.cancel()
    animatorSet = null
    // Detaching the old view and clearing its drawable keeps stale thumbnails from piling up in
    // rootLayout.
    imageView?.let { previous ->
        (previous.parent as? ViewGroup)?.removeView(previous)
        previous.setImageDrawable(null)
    }
    imageView = null

    // --- Calculate Geometry ---
    val startLoc = IntArray(2).apply { container.getLocationInWindow(this) }
    val cameraLoc = IntArray(2).apply { cameraView.getLocationInWindow(this) }
    val drawerLoc = IntArray(2).apply { drawer.getLocationInWindow(this) }

    val cameraW = cameraView.width
    val cameraH = cameraView.height
    // A minimum of 1 keeps the landingScale divisions from dividing by zero.
    val drawerW = drawer.width.coerceAtLeast(1)
    val drawerH = drawer.height.coerceAtLeast(1)

    val pageAspect = page.height.toFloat() / page.width.coerceAtLeast(1).toFloat()

    // The thumbnail is 45% of the camera width unless it then exceeds 45% of the camera height.
    // For a 1000x1500 camera and a 1000x2000 page (aspect 2), the width 450 gives a height of 900,
    // which is over 675, so the height becomes 675 and the width 337.5. The result is 337x675.
    var targetW = cameraW * 0.45f
    var targetH = targetW * pageAspect

    if (targetH > cameraH * 0.45f) {
        targetH = cameraH * 0.45f
        targetW = targetH / pageAspect
    }

    val finalW = targetW.toInt().coerceAtLeast(1)
    val finalH = targetH.toInt().coerceAtLeast(1)

    // The pivot is the thumbnail center, so scaling and rotation keep it centred on the camera and
    // then on the bar.
    val pivotX = finalW / 2f
    val pivotY = finalH / 2f
    // Camera offset plus half the camera minus half the thumbnail puts the centres together. A
    // camera at x 0 with width 1000 and a width of 337 gives 500 - 168.5 = 331.5.
    val startTransX =
        (cameraLoc[0] - startLoc[0]) + (cameraW / 2f) - pivotX
    val cameraTop =
        ((cameraLoc[1] - startLoc[1]) + (cameraH / 2f) - pivotY)
    val startTransY = cameraTop

    val endTransX =
        (drawerLoc[0] - startLoc[0]) + (drawerW / 2f) - pivotX

    val drawerTop =
        ((drawerLoc[1] - startLoc[1]) + (drawerH / 2f) - pivotY)
    val endTransY = drawerTop

    // The landing scale fits the whole thumbnail inside the bar while keeping its aspect. A
    // 200x100 bar and 337x675 give min(0.593, 0.148) = 0.148.
    val landingScale = min(
        drawerW.toFloat() / finalW.toFloat(),
        drawerH.toFloat() / finalH.toFloat()
    )
    // The corner radius is 10dp in pixels.
    val haloRadius = resources.displayMetrics.density * 10f

    val flyingView = ImageView(this@captureAnimationJob).apply {
        setImageBitmap(page)
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = ViewGroup.LayoutParams(finalW, finalH)

        translationX = startTransX
        translationY = startTransY
        this.pivotX = pivotX
        this.pivotY = pivotY

        // These start values match phase 1's from values, so the first frame does not jump.
        scaleX = 0.86f
        scaleY = 0.86f
        alpha = 0f

        clipToOutline = true
        outlineProvider = RoundedOutlineProvider(haloRadius, 0)
        elevation = resources.displayMetrics.density * 12f
    }
    binding.rootLayout.addView(flyingView)
    // Stored so the next call can cancel and remove it.
    imageView = flyingView

    ViewUtils.hide(binding.progBar)

    // --- Animations ---

    // Phase 1: fade and grow in place
    val phase1 = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(flyingView, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(flyingView, View.SCALE_X, 0.86f, 1f),
            ObjectAnimator.ofFloat(flyingView, View.SCALE_Y, 0.86f, 1f)
        )
        duration = 220
        interpolator = DecelerateInterpolator(1.4f)
    }

    // Phase 2: fly into the bottom bar
    val phase2Interpolator = DecelerateInterpolator(1.2f)
    val tx = ObjectAnimator.ofFloat(
        flyingView,
        View.TRANSLATION_X,
        startTransX,
        endTransX
    )
    val ty =
        ObjectAnimator.ofFloat(flyingView, View.TRANSLATION_Y, startTransY, endTransY)
    val sx = ObjectAnimator.ofFloat(flyingView, View.SCALE_X, 1f, landingScale)
    val sy = ObjectAnimator.ofFloat(flyingView, View.SCALE_Y, 1f, landingScale)
    // Tilts 7 degrees and dims slightly while flying.
    val rot = ObjectAnimator.ofFloat(flyingView, View.ROTATION, 0f, 7f)
    val fade = ObjectAnimator.ofFloat(flyingView, View.ALPHA, 1f, 0.9f)

    val phase2 = AnimatorSet().apply {
        playTogether(tx, ty, sx, sy, rot, fade)
        duration = 480
        interpolator = phase2Interpolator
    }

    // Phase 2 runs after phase 1 ends and waits a further overlayDelayMs.
    animatorSet = AnimatorSet().apply {
        play(phase1).before(phase2)
        phase2.startDelay = overlayDelayMs
        addListener(CaptureAnimationListener(this@captureAnimationJob, callback, page, drawer))
    }
    animatorSet?.start()
}
