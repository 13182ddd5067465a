/*
 * Handles results from the signature dialog's activity launchers, with the opId chosen per
 * launcher. A result carrying result_signature_path (id 1) is passed as a file URI to
 * CustomCroppingActivity through cropLauncher. A result carrying signature_cropped_uri (id 0) is
 * decoded, cleaned on Dispatchers.Default and shown as the new signature image. Id 2 and any other
 * id recheck storage or camera permission and, if it is granted, pick an image or relaunch
 * SignatureCameraActivity.
 */
package app.signature

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.pdf3.AnalyticsLogger
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionUtils
import java.io.File

/** Activity result handling of the signature dialog; [opId] selects the launcher. */
internal class SignatureResultHandler(private val owner: SignatureDialogFragment, private val opId: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(r: ActivityResult) {
        with(owner) {
    when (opId) {
        0 -> if (r.resultCode == Activity.RESULT_OK) {
            r.data?.getStringExtra("signature_cropped_uri")?.takeIf { it.isNotEmpty() }?.let(Uri::parse)?.let { uri ->
                val decoded = uri.path?.let(BitmapFactory::decodeFile) ?: requireContext().contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
                decoded?.let { bmp ->
                    AnalyticsLogger.logScreenView(EventsTree, "add_sign_image_import_success_overall")
                    lifecycleScope.launch {
                        val cleaned = withContext(Dispatchers.Default) { cleanBitmap(bmp) }
                        // The old bitmap is recycled unless it is the same object cleanBitmap
                        // returned, so the bitmap now shown is never recycled.
                        signatureBitmap?.takeIf { !it.isRecycled && it != cleaned }?.recycle(); signatureBitmap = cleaned
                        binding!!.o.setImageBitmap(cleaned); binding!!.o.visibility = View.VISIBLE; binding!!.n.visibility = View.GONE; updateDoneButton(); updateUndoRedoTint()
                    }
                }
            }
        }
        // The path extra is read regardless of resultCode, but cropping starts only on RESULT_OK
        // with a non-empty path.
        1 -> r.data?.getStringExtra("result_signature_path")?.takeIf { it.isNotEmpty() }?.let(::File)?.let(Uri::fromFile)?.let { uri ->
            if (r.resultCode == Activity.RESULT_OK) cropLauncher.launch(Intent(requireContext(), CustomCroppingActivity::class.java).putExtra("custom_crop_input_uri", uri.toString()))
        }
        2 -> if (PermissionUtils.hasStoragePermission(requireActivity())) pickImage()
        else -> if (PermissionUtils.hasCameraPermission(requireActivity())) cameraLauncher.launch(Intent(requireContext(), SignatureCameraActivity::class.java))
    }
        }
    }
}
