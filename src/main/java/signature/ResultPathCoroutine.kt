/*
 * Saves a bitmap from the signature camera as a cache JPEG on the IO dispatcher. It then either
 * returns the path to the caller as an OK result and closes the screen, or calls
 * showLoading(false) and shows a failure toast.
 */
package signature

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.graphics.Bitmap
import java.io.File
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resultPathCoroutine(activity: SignatureCameraActivity, bitmap: Bitmap) {
    val resultPath = withContext(Dispatchers.IO) {
        saveSignatureBitmap(activity, bitmap)
    }

    if (!resultPath.isNullOrEmpty()) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("result_signature_path", resultPath))
        activity.finish()
    } else {
        activity.showLoading(false)
        AppUtils.showCustomToast(activity, activity.getString(R.string.failed_to_load_image), true)
    }
}

/** Writes the taken picture to the app's cache (the crop screen reads it from there); null on failure. */
internal fun saveSignatureBitmap(context: Context, bitmap: Bitmap): String? = runCatching {
    // Each file name carries a millisecond timestamp and the image is written at JPEG quality 95.
    // runCatching turns any exception into a null return.
    val file = File(context.cacheDir, "signature_camera_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    file.absolutePath
}.getOrNull()
