package signature

import android.graphics.Bitmap
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity

/**
 * The bitmap work that SignatureBitmapSaveCoroutine runs off the main thread before the screen
 * shows an imported signature (written from that caller): an ARGB copy of the cropped image, so
 * the screen owns the bitmap it may later recycle.
 */
@Suppress("UNUSED_PARAMETER")
fun AdPaidListener(bitmap: Bitmap, activity: CreateSignatureActivity): Bitmap =
    bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: bitmap
