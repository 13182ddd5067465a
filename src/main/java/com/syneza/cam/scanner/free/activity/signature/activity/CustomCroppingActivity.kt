/*
 * Loads an image from the URI string passed as "custom_crop_input_uri", decodes it off the main
 * thread and shows it in the crop view, where the user can rotate it and tap Next to run
 * handleCropResult. The decoded bitmap is the shared state: loadImage sets it, and onDestroy
 * recycles it. Camera permission results for request 100 open SignatureCameraActivity through
 * imagePickLauncher, whose returned "resultUri" goes back into loadImage. cropLauncher passes its
 * "resultUri" on as this activity's own result and finishes.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import analytics.AnalyticsValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import app.ui.binding.MultiStateBinding
import app.pdf3.showConfirmationCardDialog
import app.ui.showCustomToast
import app.util6.AppUtils.Companion.setLightStatusBars
import app.util6.AppUtils.Companion.setNavigationBarAppearance
import signature.handleCropResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException

class CustomCroppingActivity : LocalizationActivity() {

    /**
     * Inflated in onCreate before any listener or load can run; reading it earlier throws because
     * it is lateinit.
     */
    lateinit var binding: MultiStateBinding
    /**
     * Counts denials where the rationale can still be shown; from the third such denial on, every
     * further one shows the settings dialog. It is a plain field, so a recreated activity starts
     * again at zero.
     */
    private var deniedCount = 0
    /**
     * Holds the latest decode result, and is set to null when a decode fails.
     */
    var bitmap: Bitmap? = null
    /**
     * Time of the last accepted rotation, in elapsedRealtime milliseconds.
     */
    private var lastRotateTime = 0L

    /**
     * On a cancelled result or a missing "resultUri", the current image stays as it is.
     */
    val imagePickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.getParcelableExtra<Uri>("resultUri")
            if (uri != null) loadImage(uri)
        }
    }

    /**
     * A missing URI returns early, so the activity stays open and sets no result.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.getParcelableExtra<Uri>("resultUri") ?: return@registerForActivityResult
            setResult(RESULT_OK, Intent().apply { putExtra("resultUri", uri) })
            finish()
        }
    }

    /**
     * Next is disabled before decoding and enabled again only on success, so a failed load leaves
     * Next off even while an earlier image is still shown.
     */
    fun loadImage(uri: Uri) {
        binding.progressView.visibility = View.VISIBLE
        binding.nextTextView.isEnabled = false
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                // openInputStream can return null or fail to open, and decodeStream returns null for
                // undecodable data. Either way the progress view hides and Next stays disabled.
                try {
                    contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                } catch (e: FileNotFoundException) {
                    null
                } catch (e: SecurityException) {
                    null
                }
            }
            // lifecycleScope resumes on the main thread, so the fields and views are updated
            // there. If the activity is destroyed, the coroutine is cancelled first.
            bitmap = loaded
            binding.progressView.visibility = View.GONE
            if (loaded != null) {
                binding.cropImageView.setImageBitmap(loaded)
                binding.nextTextView.isEnabled = true
            }
        }
    }

    /**
     * Example: accepted taps at 5000 ms, then a tap at 5060 ms is ignored, and one at 5120 ms is
     * applied. The gap is always measured from the last accepted tap, because ignored taps don't
     * update lastRotateTime.
     */
    fun rotateImage(degrees: Int) {
        // Ignore taps that come within 100 ms of the previous rotation
        val now = SystemClock.elapsedRealtime()
        if (now - lastRotateTime < 100) return
        lastRotateTime = now
        // Adds to the crop view's current rotation instead of setting an absolute angle.
        binding.cropImageView.rotatedDegrees += degrees
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultiStateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor= ContextCompat.getColor(this, R.color.color_primary_dark)

        setLightStatusBars(this, true,binding.root)
        setNavigationBarAppearance(Color.BLACK,this, true)

        binding.toolbar.setNavigationOnClickListener { finish() }
        // rotate270Layout adds +90, which ends at the same orientation as -270.
        binding.rotate90Layout.setOnClickListener { rotateImage(-90) }
        binding.rotate180Layout.setOnClickListener { rotateImage(-180) }
        binding.rotate270Layout.setOnClickListener { rotateImage(90) }
        // Only shows progress here. Nothing in this listener hides it again or disables Next
        // against repeated taps.
        binding.nextTextView.setOnClickListener {
            binding.progressView.visibility = View.VISIBLE
            lifecycleScope.launch { handleCropResult() }
        }

        val uriString = intent.getStringExtra("custom_crop_input_uri")
        // A missing or empty extra shows a toast and finishes. The return stops Uri.parse and
        // loadImage from running on it.
        if (uriString.isNullOrEmpty()) {
            showCustomToast(getString(R.string.err_no_image_to_crop), true)
            finish()
            return
        }
        loadImage(Uri.parse(uriString))
    }


    override fun onDestroy() {
        super.onDestroy()
        // The isRecycled check avoids recycling twice, and clearing the field stops later use of
        // the freed bitmap.
        bitmap?.takeUnless { it.isRecycled }?.recycle()
        bitmap = null
    }

     override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The grant array is empty when the request is interrupted, so grantResults[0] would be
        // out of bounds.
        if (grantResults.isEmpty()) return

        when (requestCode) {
            // Only request code 100 is handled, and only its first permission is checked. Other
            // codes are ignored.
            100 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted
                    val intent = Intent(this, SignatureCameraActivity::class.java)
                    // The result comes back through imagePickLauncher, which feeds loadImage.
                    imagePickLauncher.launch(intent)
                } else if (!this@CustomCroppingActivity.shouldShowRequestPermissionRationale(
                        permissions[0]
                    )
                ) {
                    // "Don't ask again" → point the user to the settings (the app's details page:
                    // the settings-guide screen it named is in no file)

                    EventsTree.trackEvent(
                        "a_no_permission_dialog_shown",
                        mapOf("element_name" to AnalyticsValues.PERMISSION_ELEMENT_NAME,"permission_type" to "Camera")
                    )

                    // Shows the dialog on every such denial. Confirming opens this app's system
                    // details page, with the element name attached as an extra.
                    showConfirmationCardDialog(
                        onConfirm = {
                            startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                                    .putExtra(
                                        "element_name",
                                        AnalyticsValues.PERMISSION_ELEMENT_NAME
                                    )
                            )
                        }
                    )


                }else{
                    // Increments on each denial where the rationale can still be shown.
                    deniedCount++
                    if (deniedCount >= 3) {
                        showConfirmationCardDialog(
                            onConfirm = {
                                startActivity(
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    companion object {

        const val DEFAULT_FLAG = 0

    }

}
