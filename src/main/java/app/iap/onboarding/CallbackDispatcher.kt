package app.iap.onboarding

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import permissions.PermissionUtils

/**
 * Shared callback object; [kind] selects which screen or task the callback belongs to.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(o: ActivityResult) {
        val activityResult = o
        when (kind) {
            14 -> {
                // Only a RESULT_OK (-1) forwards the returned intent as the next activity and
                // finishes this one. Any other value leaves the screen open.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    val activity = target as PdfLockMainActivity
                    activity.startActivity(data)
                    activity.finish()
                }
            }
            10 -> {
                val activity = target as SelectedImagesActivity
                // The event is logged only if gallery permission is now held, but pickImages runs
                // either way.
                if (PermissionUtils.hasGalleryPermission(activity)) {
                    val map = mapOf(Pair("element_name", "image_to_pdf_add_button"), Pair("permission_type", "gallery"))
                    EventsTree.logEvent("a_no_permission_dialog_perm_allowed", map)
                }
                activity.pickImages()
            }

            else -> {} // the other kinds and interfaces wait in CallbackDispatcherPending.kt
        }
    }
}
