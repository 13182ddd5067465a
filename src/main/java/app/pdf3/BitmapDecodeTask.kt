package app.pdf3

import app.logging.Logger3
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.util4.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

// Decodes the image at the uri at the requested size, falling back to a scaled decode when that fails.
internal class BitmapDecodeTask (private val context: Context, private val uri: Uri, private val width: Int,
                                 private val height: Int) {
    fun run (): Bitmap? {
        // Clamp so each requested side is at least one pixel.
        val safeWidth = if (width < 1) 1 else width
        val safeHeight = if (height < 1) 1 else height

        var result: Bitmap? = null
        try {
            val pressedKey = CommonUtils.generatePressedKey(uri)
            val requestOptions = RequestOptions()
                .j()
                .override(safeWidth, safeHeight)
                .f(i4.m_2.d)
                .signature(pressedKey)

            val future = Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .submit(safeWidth, safeHeight)

            // This blocks until Glide finishes decoding, so run must be called off the main
            // thread.
            val exactBitmap: Bitmap? = future.get()
            if (exactBitmap != null) {
                result = exactBitmap.copyBitmap()
            }
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error loading bitmap with exact dimensions from URI: $uri")
        } catch (e: OutOfMemoryError) {
            Logger3.logger.e(e, "OOM loading bitmap with exact dimensions; falling back to a downsampled decode")
        }

        if (result == null) {
            // Fall back to a scaled decode bounded by the longer requested side.
            val maxDimension = width.coerceAtLeast(height).coerceAtLeast(1)
            result = loadScaledBitmap(context, uri, maxDimension)
        }

        return result
    }
}
