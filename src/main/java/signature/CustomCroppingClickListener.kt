/*
 * Routes clicks on the cropping screen by an action code fixed at construction. Code 0 closes the
 * screen, 1 opens the signature camera after a permission check, and 2 and 3 rotate the image by
 * 90 degrees in opposite directions. Every other code shows the progress view and runs
 * handleCropResult in a coroutine tied to the activity's lifecycle.
 */
package signature

import ads.DeferredInitializer
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import kotlinx.coroutines.launch

class CustomCroppingClickListener(
    private val activity: CustomCroppingActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val c1 = this.activity
        when (action) {
            0 -> {
                c1.finish()
            }
            1 -> {
                // The camera opens only when checkCameraPermission returns true.
                if (PermissionUtils.checkCameraPermission(c1, DeferredInitializer(24))) {
                    val intent =
                        Intent(c1, SignatureCameraActivity::class.java)
                    c1.imagePickLauncher.launch(intent)
                }
            }
            2 -> {
                c1.rotateImage(-90)
            }
            3 -> {
                c1.rotateImage(90)
            }
            else -> {
                // The progress view is made visible before the coroutine starts, so it is already
                // showing while handleCropResult runs.
                c1.binding.progressView.visibility = View.VISIBLE
                c1.lifecycleScope.launch {
                    c1.handleCropResult()
                }
            }
        }
    }
}
