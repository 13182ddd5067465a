/*
 * Saves a signature bitmap through the activity's SignedDocumentManager. On success, it returns
 * the saved path to the calling screen and finishes. A failed cast, a thrown error or an empty
 * path instead shows an error toast and keeps the screen open.
 */
package signature

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import app.signature2.SignedDocumentManager
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity

suspend fun SignatureRecognizeCoroutine(
    bitmap: Bitmap,
    activity: CreateSignatureActivity,
) {
    val savedPath = runCatching {
        (activity.lock.value.saveSignatureToLibrary.repo as SignedDocumentManager).processBitmap(bitmap)
    }.getOrNull()
    if (!savedPath.isNullOrEmpty()) {
        // The path is returned under "result_signature_path".
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("result_signature_path", savedPath))
        activity.finish()
    } else {
        AppUtils.showCustomToast(
            activity,
            activity.getString(2131953245),
            true
        )
    }
}
