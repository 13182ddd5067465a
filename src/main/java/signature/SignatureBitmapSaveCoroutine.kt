/*
 * Runs AdPaidListener on the Default dispatcher, then shows its result through the activity once
 * back on the caller's context.
 */
package signature

import android.graphics.Bitmap
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SignatureBitmapSaveCoroutine(
    bitmap: Bitmap,
    activity: CreateSignatureActivity,
) {
    val result = withContext(Dispatchers.Default) { AdPaidListener(bitmap, activity) }
    activity.showBitmap(result)
}
