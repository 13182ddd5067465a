/*
 * Limits ImageDecoder output so its longer side is at most maxSize, keeping the aspect ratio, and
 * then applies the shared decoder settings. Images within the limit decode at their own size. For
 * example, 4000×3000 with maxSize 2000 decodes as 2000×1500.
 */
package app.pdf3

import android.graphics.ImageDecoder
import app.graphics.applyDecoderSettings

class ScaledHeaderDecodeListener(private val maxSize: Int) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        src: ImageDecoder.Source
    ) {

        val origW = info.size.width
        val origH = info.size.height
        if (origW < maxSize && origH < maxSize) {
            decoder.setTargetSize(origW, origH)
        } else {
            if (origW > origH && origW > maxSize) {
                decoder.setTargetSize(maxSize, (origH * (maxSize.toFloat() / origW)).toInt().coerceAtLeast(1))
            } else if (origH >= origW && origH > maxSize) {
                decoder.setTargetSize((origW * (maxSize.toFloat() / origH)).toInt().coerceAtLeast(1), maxSize)
            } else {
                decoder.setTargetSize(origW, origH)
            }
        }
        decoder.applyDecoderSettings()
    }
}
