/*
 * Runs one action on the owning SignatureDialogFragment each time it is invoked as a no-argument
 * function, with the action chosen by the opId fixed at construction. Ids 0 to 3 open app settings
 * through the gallery or file launcher. Ids 4 and 5 log a tap and then start camera capture or
 * image picking. Id 6 syncs w with l's content, and any other id hides t and w.
 */
package app.signature

import app.pdf3.openAppSettings
import android.Manifest
import android.content.Intent
import android.view.View
import app.pdf3.AnalyticsLogger
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import permissions.PermissionUtils

/** Callback actions of the signature dialog; [opId] selects the action. */
internal class SignatureImportAction(private val owner: SignatureDialogFragment, private val opId: Int) : () -> Unit {
    override fun invoke() {
        with(owner) {
    when (opId) {
        0 -> requireActivity().openAppSettings(galleryLauncher)
        1 -> requireActivity().openAppSettings(galleryLauncher)
        2 -> requireActivity().openAppSettings(fileLauncher)
        3 -> requireActivity().openAppSettings(fileLauncher)
        4 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_image_import_camera_tap")
            // With camera permission the capture activity launches at once; without it, this call
            // only requests CAMERA and launches nothing.
            if (PermissionUtils.hasCameraPermission(requireActivity())) cameraLauncher.launch(Intent(requireContext(), SignatureCameraActivity::class.java)) else requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
        }
        5 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_image_import_gallery_tap")
            pickImage()
        }
        6 -> {
            binding!!.w.visibility = if (binding!!.l.hasContent) View.GONE else View.VISIBLE
            updateDoneButton()
            updateUndoRedoTint()
        }
        else -> {
            binding!!.t.visibility = View.GONE
            binding!!.w.visibility = View.GONE
        }
    }
        }
    }
}
