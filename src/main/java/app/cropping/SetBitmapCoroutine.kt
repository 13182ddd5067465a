/*
 * Installs a decoded bitmap on a CroppingViewHolder still bound to the same position, records its
 * URI and fingerprint, and reports it to the adapter. A null bitmap starts the preview job
 * instead.
 */
package app.cropping

import android.graphics.Bitmap
import android.net.Uri
import app.utils.getFileFingerprint
import app.util8.postGone
import kotlin.jvm.internal.Ref

internal fun CroppingViewHolder.setBitmapCoroutine(
    position: Int,
    bitmap: Ref.ObjectRef<Bitmap?>,
    previewUri: Uri,
    adapter: CroppingGalleryAdapter,
) {
    if (boundPosition != position) return
    if (bitmap.element == null) {
        launchPreviewJob()
        return
    }
    cropJob?.cancel()
    binding.ivPlaceholder.postGone()
    sourceUri = previewUri
    uriKey = previewUri.getFileFingerprint()
    previewBitmap = bitmap.element
    imageView.setImageBitmap(bitmap.element)
    adapter.onImageLoaded(position, bitmap.element)
}
