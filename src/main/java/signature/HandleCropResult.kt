/*
 * Saves the area chosen in the cropping screen as a PNG in the cache and returns its file URI to
 * the caller. The encoding and write run on the IO dispatcher, and runCatching turns any exception
 * into a null path. Back on the calling context, the activity then either hides the progress view
 * and shows an error toast, or finishes with RESULT_OK.
 */
package signature

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.showCustomToast
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

suspend fun CustomCroppingActivity.handleCropResult() {
    // Writes the cropped image to the cache; any failure yields null
    val croppedPath = withContext(Dispatchers.IO) {
        runCatching {
            val cropImageView = binding.cropImageView
            // A null crop makes the whole withContext block return null, so no file is written.
            val cropped = cropImageView.getCroppedImage() ?: return@withContext null

            val sigDir = File(cacheDir, "signatures")
            if (!sigDir.exists()) sigDir.mkdirs()

            // A random UUID gives each crop its own file, so repeated saves do not overwrite one
            // another.
            val outFile = File(sigDir, "crop_${UUID.randomUUID()}.${Bitmap.CompressFormat.PNG.name.lowercase()}")
            FileOutputStream(outFile).use { out -> cropped.compress(Bitmap.CompressFormat.PNG, 100, out) }
            outFile.absolutePath
        }.getOrNull()
    }

    // An empty path is handled the same way as a failed write.
    if (croppedPath.isNullOrEmpty()) {
        binding.progressView.visibility = View.GONE
        showCustomToast(getString(2131953245), true)
        return
    }

    setResult(Activity.RESULT_OK, Intent().putExtra("signature_cropped_uri", Uri.fromFile(File(croppedPath)).toString()))
    finish()
}
