/*
 * Decodes the source image off the main thread, shows it in the crop view and sets a starting crop
 * rectangle. When decoding yields null, it shows an error toast and finishes instead.
 */
package signature

import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.showCustomToast

suspend fun CustomCroppingActivity.loadSignatureBitmap(sourceUri: Uri) {
    val bmp = withContext(Dispatchers.Default) { decodeSignatureBitmap(sourceUri) }
    binding.progressBar.visibility = View.GONE

    if (bmp == null) {
        showCustomToast(getString(2131953245), true)
        finish(); return
    }

    // The old bitmap is recycled only if it is a different object that is still live, so the newly
    // shown image is not freed.
    bitmap?.let { if (!it.isRecycled && it != bmp) it.recycle() }
    bitmap = bmp
    binding.cropImageView.setImageBitmap(bmp)
    binding.cropImageView.c.setFixAspectRatioNoFix(false)

    // Initial crop area: centred, 80% of the width and 40% of the height
    val w = (bmp.width * 0.8f).toInt()
    val h = (bmp.height * 0.4f).toInt()
    // For a 1000 by 500 image, w is 800, h is 200, x is 100 and y is 150, which gives Rect(100,
    // 150, 900, 350).
    val x = (bmp.width - w) / 2
    val y = (bmp.height - h) / 2
    binding.cropImageView.setCropRect(Rect(x, y, x + w, y + h))

    binding.btnSave.isEnabled = true
}
