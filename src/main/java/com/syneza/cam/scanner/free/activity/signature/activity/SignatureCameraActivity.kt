/*
 * Hosts a camera preview for capturing a signature picture, with a gallery pick as a second way
 * in. onCreate builds the binding, styles the system bars and wires the camera listener and four
 * click listeners. The camera opens on every resume once the camera permission is held, otherwise
 * that permission is requested, and it is closed on pause. A captured bitmap can be turned upright
 * from its EXIF data, then stored in capturedBitmap and handed to resultPathCoroutine. The gallery
 * path runs from request code 1 in onRequestPermissionsResult through openGalleryPicker to
 * onActivityResult, which passes the first chosen Uri to bitmapLoadCoroutine.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import app.pdf3.openGalleryPicker
import app.camera.CameraEventAdapter
import app.camera.LayoutReadyListener
import app.events2.SwitchRunnable
import androidx.exifinterface.media.ExifInterface
import app.pdf3.showConfirmationCardDialog
import permissions.PermissionUtils
import app.ui.binding.ActivityBinding
import app.ui.binding.ScanItemBinding
import app.util6.AppUtils
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import signature.bitmapLoadCoroutine
import signature.resultPathCoroutine
import signature.SignatureCameraClickListener
import signature.SignatureCameraResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.provider.Settings
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.utils.SignatureFocusOverlayView
import com.otaliastudios.cameraview.CameraView
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream

class SignatureCameraActivity : LocalizationActivity() {
    var permissionAsked = false
    /**
     * Set by handleCapturedBitmap and recycled in onDestroy, so the last captured bitmap is owned
     * by this activity until it is destroyed.
     */
    var capturedBitmap: Bitmap? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is STARTED. The grant result goes to SignatureCameraResultCallback with
     * selector 0.
     */
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { SignatureCameraResultCallback(this, 0).onActivityResult(it) }

    /**
     * Same registration rule as above, with the result routed through selector 1.
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { SignatureCameraResultCallback(this, 1).onActivityResult(it) }

    /**
     * Counts denials where a rationale could still be shown. The third and every later one opens
     * the settings card.
     */
    var rationaleDenialCount = 0
    /**
     * The isOpened guard keeps repeated resumes from reopening a camera that is already open.
     */
    fun openCamera() {
        if (!binding.cameraView.isOpened) {
            binding.cameraView.open()
        }
    }

    /**
     * Assigned in onCreate; any use before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScanItemBinding

    /** The permission card's confirm: the app's details page in system settings (as the crop screen's). */
    fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }
    /**
     * The logo goes INVISIBLE rather than GONE, so it keeps its layout space. messageText is
     * disabled so it cannot be tapped while loading.
     */
    fun showLoading(isLoading: Boolean) {
        binding.loadingBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.logoView.setVisibility(if (isLoading) View.INVISIBLE else View.VISIBLE)
        binding.messageText.isEnabled = !isLoading
    }

    companion object {
        @JvmStatic
        fun rotateBitmapByExif(activity: SignatureCameraActivity, bitmap: Bitmap, bytes: ByteArray): Bitmap {
            // EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees; unreadable data means no rotation
            val rotationDegrees = try {
                val exif = ExifInterface(ByteArrayInputStream(bytes))
                // A missing tag yields the default 1, which falls to the else branch and means no
                // rotation.
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                when (orientation) {
                    6 -> 90
                    3 -> 180
                    8 -> 270
                    else -> 0
                }
            } catch (e: Throwable) {
                0
            }
            // A new bitmap is created only when rotation is needed, and the input is not recycled
            // here. Example: orientation 6 on a 4000x3000 bitmap gives a 3000x4000 result rotated
            // 90 degrees.
            return if (rotationDegrees != 0) {
                val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else {
                bitmap
            }
        }

        @JvmStatic
        fun handleCapturedBitmap(activity: SignatureCameraActivity, bitmap: Bitmap) {
            activity.capturedBitmap = bitmap
            bitmap.takeIf { !it.isRecycled }?.let {
                activity.lifecycleScope.launch { resultPathCoroutine(activity, it) }
            }
            activity.binding.rootLayout.setVisibility(View.GONE)
            if (activity.binding.cameraView.isOpened) {
                activity.binding.cameraView.close()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false; the root is later passed to
        // setContentView.
        val view = layoutInflater.inflate(2131558483, null, false)
        // Looks up every required view; the id of the first one missing is reported
        var missingId = 2131362033
        // The labeled run returns null from the first failed lookup, and the elvis operator turns
        // that null into the exception. The lookups at 124 and 130 only check that the view is
        // present, and the result of ActivityBinding.bind is not kept.
        binding = run bind@{
            val firstIcon = ViewBindings.findChildViewById(view, 2131362033) as ImageView? ?: return@bind null
            missingId = 2131362035
            val secondIcon = ViewBindings.findChildViewById(view, 2131362035) as ImageView? ?: return@bind null
            missingId = 2131362042
            val thirdIcon = ViewBindings.findChildViewById(view, 2131362042) as ImageView? ?: return@bind null
            missingId = 2131362046
            val titleLabel = ViewBindings.findChildViewById(view, 2131362046) as TextView? ?: return@bind null
            missingId = 2131362103
            val contentLayout = ViewBindings.findChildViewById(view, 2131362103) as ConstraintLayout? ?: return@bind null
            missingId = 2131362167
            ViewBindings.findChildViewById(view, 2131362167) as ConstraintLayout? ?: return@bind null
            missingId = 2131362593
            val focusOverlay = ViewBindings.findChildViewById(view, 2131362593) as SignatureFocusOverlayView? ?: return@bind null
            missingId = 2131362979
            val previewIcon = ViewBindings.findChildViewById(view, 2131362979) as ImageView? ?: return@bind null
            missingId = 2131363133
            ViewBindings.findChildViewById(view, 2131363133) as LinearLayout? ?: return@bind null
            missingId = 2131363450
            val progressBar = ViewBindings.findChildViewById(view, 2131363450) as ProgressBar? ?: return@bind null
            missingId = 2131363864
            val includedView = ViewBindings.findChildViewById<View>(view, 2131363864) ?: return@bind null
            ActivityBinding.bind(includedView)
            missingId = 2131364153
            val hintText = ViewBindings.findChildViewById(view, 2131364153) as TextView? ?: return@bind null
            missingId = 2131364581
            val cameraView = ViewBindings.findChildViewById(view, 2131364581) as CameraView? ?: return@bind null
            ScanItemBinding(
                view as FrameLayout, firstIcon, secondIcon, thirdIcon, titleLabel, contentLayout,
                focusOverlay, previewIcon, progressBar, hintText, cameraView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // The content is set only after every lookup succeeded, so a missing view throws before
        // anything is shown.
        setContentView(view)
        // The status bar colour set next takes effect only while this flag is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.button_text_color)
        AppUtils.setLightStatusBars(this, true, binding.titleView)
        AppUtils.setNavigationBarAppearance(Color.BLACK, this, true)
        val layoutListener = LayoutReadyListener(this, 1)
        binding.titleView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Stops the CameraView library from requesting permissions itself; onResume handles the
        // request.
        binding.cameraView.setRequestPermissions(false)
        binding.cameraView.addCameraListener(CameraEventAdapter(this, 1))
        // The runnable is posted to run 2000 ms after creation.
        binding.subtitleText.postDelayed(SwitchRunnable(this, 27), 2000)
        // The four views share one listener class, told apart by selectors 0 to 3.
        binding.shadowView.setOnClickListener(SignatureCameraClickListener(this, 0))
        binding.logoView.setOnClickListener(SignatureCameraClickListener(this, 1))
        binding.footerView.setOnClickListener(SignatureCameraClickListener(this, 2))
        binding.messageText.setOnClickListener(SignatureCameraClickListener(this, 3))
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a permission granted in system settings opens the camera on
        // return.
        if (PermissionUtils.hasCameraPermission(this)) {
            openCamera()
        } else {
            cameraPermissionLauncher.launch("android.permission.CAMERA")
        }
    }

    /**
     * The camera is closed before super.onPause so it is released while the activity is still
     * paused.
     */
    override fun onPause() {
        if (binding.cameraView.isOpened) {
            binding.cameraView.close()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // The camera view is destroyed first. The bitmap is then recycled only if it is not
        // already recycled, and the field is cleared so nothing reuses it.
        binding.cameraView.destroy()
        val bitmap = capturedBitmap?.takeIf { !it.isRecycled }
        bitmap?.recycle()
        capturedBitmap = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled; an empty result, such as a cancelled request, is
        // ignored.
        when (requestCode) {
            1 -> {
                if (grantResults.isEmpty()) return
                // PERMISSION_GRANTED is 0, so a grant of either the first or the second permission
                // is enough. Example: grantResults [-1, 0] counts as granted.
                val granted = grantResults[0] == 0 || grantResults.size > 1 && grantResults[1] == 0
                if (!granted) {
                    val showRationale = permissions.any { shouldShowRequestPermissionRationale(it) }
                    // A rationale is unavailable after a permanent denial, so that case shows the
                    // settings card at once, with no counting.
                    if (showRationale) {
                        // Example: the first two rationale denials do nothing, and the third shows
                        // the card.
                        if (++rationaleDenialCount >= 3) {
                            showConfirmationCardDialog(onConfirm = { openAppSettings() })
                        }
                    } else {
                        showConfirmationCardDialog(onConfirm = { openAppSettings() })
                    }
                    return
                }
                // Request code 1 here matches the check in onActivityResult.
                openGalleryPicker(this, 1, "signature")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing intent is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Only the first Uri in the list is used. A missing or empty list leaves the loading
            // state off.
            val imageUri = data.getParcelableArrayListExtra<Uri>("extra_result_selection")?.firstOrNull()
            imageUri?.let { uri ->
                showLoading(true)
                lifecycleScope.launch { bitmapLoadCoroutine(this@SignatureCameraActivity, uri) }
            }
        }
    }
}
