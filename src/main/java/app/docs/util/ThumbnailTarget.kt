/*
 * Receives bitmaps from a Glide load and passes them to one callback, posting a loaded bitmap to
 * the main thread and reporting failure as null on the thread where Glide reports it.
 */
package app.docs.util

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import com.bumptech.glide.request.target.CustomTarget

internal class ThumbnailTarget(
    private val callback: (Bitmap?) -> Unit
) : CustomTarget<Bitmap?>() {

    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?) {
        Handler(Looper.getMainLooper()).post { callback(resource) }
    }

    /**
     * Does nothing when the load is cleared; the callback is not told.
     */
    override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
        // Intentionally unimplemented
    }

    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
        callback(null)
    }
}
