/*
 * Loads a URI's image fitted within a target size via Glide, falling back to a smaller decode when
 * Glide fails or yields nothing.
 */
package app.pdf3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.logging.Logger3
import kotlin.math.max

suspend fun decodeScaledBitmap(width:Int, height:Int, uri: Uri, context: Context) : Bitmap? {
    // Non-positive sizes become 1.
    val width = max(width, 1)
    val height = max(height, 1)
    var scaledBitmap: Bitmap? = null
    try {
        // Blocks until Glide finishes; centerInside keeps aspect ratio within the box, and
        // skipping both caches forces a fresh decode.
        val glideBitmap = Glide.with(context).asBitmap()
            .load(uri)
            .apply(
                RequestOptions()
                    .disallowHardwareConfig()
                    .centerInside()
                    .override(width, height)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE),
            ).submit(width, height)
            .get()
        // Create a copy of the bitmap
        scaledBitmap = glideBitmap?.let { bitmap -> CroppingHelper.copyBitmap(bitmap) }
    } catch (e: Exception) {
        // Both catches only log, leaving scaledBitmap null so the fallback below runs.
        Logger3.logger.e(e, "Error loading scaled bitmap from URI: $uri")
    } catch (e: OutOfMemoryError) {
        Logger3.logger.e(e, "OOM loading scaled bitmap; falling back to a downsampled decode")
    }

    // When Glide returns nothing, fall back to a decode at half the larger dimension.
    if (scaledBitmap == null) {
        // E.g. 800 by 600 gives 400; 1 by 1 gives 0, raised to 1.
        val decodeSize = (max(width, height) / 2).coerceAtLeast(1)
        scaledBitmap = BitmapUtils.loadScaledBitmap(context, uri, decodeSize)
    }

    return scaledBitmap
}
