/*
 * Supplies parameterless callbacks for the signature creation screen, each picked by an action
 * code given at construction. Code 0 syncs the placeholder, confirm button and icon tints with the
 * draw view, and code 1 hides the thickness panel and placeholder. Codes 2 and 3 start camera or
 * gallery import; SignatureActivityClickListener passes them as the two choices of its import
 * dialog. Every code from 4 up opens the app settings through one of the activity's launchers.
 */
package signature

import app.pdf3.openGalleryPicker
import app.pdf3.openAppSettings
import ads.DeferredInitializer
import analytics.ElementName
import android.content.Intent
import android.view.View
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class SignatureActivityAction(
    private val activity: CreateSignatureActivity,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        val c = this.activity
        when (action) {
            // The placeholder shows only while the draw view has no content. The confirm button
            // and icon tints are then refreshed to match.
            0 -> {
                c.binding.placeholder.visibility =
                    if (c.binding.drawView.hasContent) View.GONE else View.VISIBLE
                c.updateConfirmButton()
                c.updateIconTints()
            }
            1 -> {
                c.binding.thicknessPanel.visibility = View.GONE
                c.binding.placeholder.visibility = View.GONE
            }
            2 -> {
                EventsTree.logScreenView("add_sign_image_import_camera_tap"
                )
                // The camera screen launches only when checkCameraPermission returns true.
                if (PermissionUtils.checkCameraPermission(c, DeferredInitializer(23))) {
                    c.cameraLauncher.launch(
                        Intent(
                            c,
                            SignatureCameraActivity::class.java
                        )
                    )
                }
            }
            3 -> {
                EventsTree.logScreenView("add_sign_image_import_gallery_tap"
                )
                // With storage permission the gallery picker opens at once. Without it, permission
                // is requested with request code 1, and the picker is not opened from this branch.
                if (PermissionUtils.hasStoragePermission(c)) {
                    openGalleryPicker(c, 1, "signature")
                } else {
                    PermissionUtils.requestStoragePermission(c, 1)
                }
            }
            4 -> {
                // Codes 4 and 5 both open settings with imageLauncher. Code 6 and the else branch
                // use pickerLauncher instead, and they log a camera permission event first.
                c.openAppSettings(c.imageLauncher)
            }
            5 -> {
                c.openAppSettings(c.imageLauncher)
            }
            6 -> {
                EventsTree.logEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", ElementName.ADD_SIG_CREATE),
                        Pair("permission_type", "Camera")
                    )
                )
                c.openAppSettings(c.pickerLauncher)
            }
            else -> {
                // Any code above 6 lands here and behaves exactly like code 6.
                EventsTree.logEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", ElementName.ADD_SIG_CREATE),
                        Pair("permission_type", "Camera")
                    )
                )
                c.openAppSettings(c.pickerLauncher)
            }
        }
    }
}
