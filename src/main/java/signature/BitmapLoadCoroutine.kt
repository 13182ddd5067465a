/*
 * Decodes a picked image off the main thread and hands it to the signature camera screen. When
 * nothing can be decoded, it calls showLoading(false) and shows a failure toast.
 */
package signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bitmapLoadCoroutine(activity: SignatureCameraActivity, uri: Uri) {
    // Decoding runs on the Default dispatcher and execution resumes on the caller's context
    // afterwards, so the activity calls below run there.
    val bitmap: Bitmap? = withContext(Dispatchers.Default) {
        loadBitmapFromUri(activity, uri)
    }
    if (bitmap != null) {
        SignatureCameraActivity.handleCapturedBitmap(activity, bitmap)
    } else {
        activity.showLoading(false)
        AppUtils.showCustomToast(activity, activity.getString(R.string.failed_to_load_image), true)
    }
}

/** The picked image, decoded whole; null when it cannot be read. */
internal fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? = runCatching {
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}.getOrNull()
