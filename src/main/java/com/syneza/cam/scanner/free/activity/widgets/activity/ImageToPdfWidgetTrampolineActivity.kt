/*
 * Opens HomeActivity from the image-to-PDF widget once PermissionUtils reports the needed
 * permissions. Otherwise it requests them with code 5001. On the result, a grant goes to Home. A
 * permanent denial, or a third denial in the process, shows a confirmation dialog; any other
 * denial just closes.
 */
package com.syneza.cam.scanner.free.activity.widgets.activity

import androidx.activity.result.contract.ActivityResultContracts
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import app.pdf3.showConfirmationCardDialog
import listeners.CameraCallback
import androidx.appcompat.app.AppCompatActivity
import permissions.PermissionUtils
import android.content.Intent
import android.os.Bundle

class ImageToPdfWidgetTrampolineActivity : AppCompatActivity() {

    companion object {
        /**
         * Lives in the companion, so the count survives new activity instances until the process
         * ends. Nothing here resets it on grant.
         */
        private var deniedCount = 0
    }

    // Back from the app's settings page (the dialog's confirm, CameraCallback 0): Home once storage
    // is granted, else the screen closes.
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (PermissionUtils.hasPermissions(this)) openHomeScreen() else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (PermissionUtils.hasPermissions(this)) {
            openHomeScreen()
        } else {
            PermissionUtils.requestPermissions(this, 5001)
        }
    }

    private fun openHomeScreen() {
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("extra_launched_from_image_to_pdf_widget", true)
            // CLEAR_TOP reuses an existing HomeActivity and drops activities above it. The extra
            // tells Home it came from this widget.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 5001) return

        if (PermissionUtils.hasPermissions(this)) {
            openHomeScreen()
            return
        }

        // True when no permission wants a rationale, which follows a "don't ask again" denial. It
        // is also true for an empty permissions array.
        val permanentlyDenied = permissions.none { shouldShowRequestPermissionRationale(it) }
        if (permanentlyDenied) {
            this.showConfirmationCardDialog(CameraCallback(this,0),
                    CameraCallback(this,1))
        } else {
            // Counts ordinary denials. The third one shows the dialog instead of closing quietly.
            deniedCount++
            if (deniedCount >= 3) {
                this.showConfirmationCardDialog(CameraCallback(this,0),
                        CameraCallback(this,1))
                return
            }
            // Just close quietly
            finish()
        }
    }
}
