package app.graphics

import android.graphics.ImageDecoder

/** Decodes into a mutable software bitmap, which the crop and filter steps read and draw on. */
fun ImageDecoder.applyDecoderSettings() {
    allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    isMutableRequired = true
}
