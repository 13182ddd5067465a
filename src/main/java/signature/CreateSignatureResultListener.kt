/*
 * Handles activity results for the create-signature screen, with the constructor's action number
 * choosing the flow. A cropped image is decoded and handed to a save coroutine. A camera result
 * path becomes a file URI sent to the cropping screen. The two remaining actions re-check a
 * permission before opening the gallery picker or the signature camera. Every branch ends silently
 * when its check fails.
 */
package signature

import app.pdf3.openGalleryPicker
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import kotlinx.coroutines.launch

internal class CreateSignatureResultListener(
    private val activity: CreateSignatureActivity,
    private val action: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    val resultUri =
                        result.data?.getStringExtra("signature_cropped_uri")
                    if (!resultUri.isNullOrEmpty()) {

                        val uri = Uri.parse(resultUri)
                        val path = uri.path
                        // The URI's path is tried as a plain file first. If that gives no bitmap,
                        // for example for a content URI whose path is not a real file, the content
                        // resolver stream is tried instead.
                        var bmp: Bitmap? = null
                        if (path != null) {
                            bmp = BitmapFactory.decodeFile(path)
                        }
                        if (bmp == null) {
                            val stream = activity.getContentResolver()?.openInputStream(uri)
                            if (stream != null) {
                                bmp = stream.use {
                                    BitmapFactory.decodeStream(it)
                                }
                            }
                        }
                        val bitmap = bmp
                        if (bitmap != null) {
                            EventsTree.logScreenView("add_sign_image_import_success_overall")
                            // Saving runs in the activity's lifecycle scope, so it is cancelled if
                            // that activity is destroyed first.
                            activity.lifecycleScope.launch {
                                SignatureBitmapSaveCoroutine(bitmap, activity)
                            }
                            return
                        }
                    }
                }
                return
            }

            1 -> {
                // This key is the one resultPathCoroutine sets when the camera screen saves its
                // picture. An absent or empty path, or any result that is not OK, does nothing.
                val resultPath = result.data?.getStringExtra("result_signature_path")
                if (result.resultCode == AppCompatActivity.RESULT_OK && resultPath != null && resultPath.isNotEmpty()) {
                    // The absolute path is wrapped as a file URI and passed to the cropping screen
                    // as a string extra.
                    val uri = Uri.fromFile(File(resultPath))
                    val intent2 =
                        Intent(activity, (CustomCroppingActivity::class.java)).putExtra(
                            "custom_crop_input_uri",
                            uri.toString()
                        )
                    (activity.cropLauncher.launch(intent2))
                }
                return
            }

            2 -> {
                // The result itself is ignored here; only whether storage permission is granted
                // now decides if the gallery picker opens.
                if (PermissionUtils.hasStoragePermission(activity)) {
                    openGalleryPicker(activity, 1, "signature")
                }
                return
            }

            else -> {
                // Every action number other than 0, 1 and 2 lands here, and the camera screen
                // opens only if camera permission is granted.
                if (PermissionUtils.hasCameraPermission(activity)) {
                    val intent = Intent(activity, SignatureCameraActivity::class.java)
                    activity.cameraLauncher.launch(intent)
                }
                return
            }
        }
    }
}
