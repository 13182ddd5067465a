/*
 * Acts as the Glide listener for one image preview. When the image is ready, it hides the spinner,
 * shows the image and its thumbnail, and records the URI in selectedImageUris and
 * compressedImageUris, which the encode and submit functions read. When the load fails, it hides
 * the spinner, shows an invalid-image toast and removes errorView from the container. Both
 * callbacks refresh the image section and return false, so Glide still passes the image or the
 * error to its target.
 */
package app.feedback2

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import app.util8.ViewUtils.Companion.removeViewClearingFocus
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity

class FeedbackImageTarget(
    private val progressBar: ProgressBar,
    private val imageView: ImageView,
    private val thumbnailView: ImageView,
    private val activity: FeedbackActivity,
    private val imageUri: Uri?,
    private val container: LinearLayout,
    private val errorView: View?
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        thumbnailView.visibility = View.VISIBLE

        // The contains checks keep each URI at most once in each list, even if this callback runs
        // more than once for the same URI.
        if (!activity.selectedImageUris.contains(imageUri)) {
            activity.selectedImageUris.add(imageUri!!)
        }
        if (!activity.compressedImageUris.contains(imageUri)) {
            activity.compressedImageUris.add(imageUri!!)
        }

        activity.updateImageSectionVisibility()
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        progressBar.visibility = View.GONE
        Toast.makeText(activity.mContext, R.string.invalid_image, Toast.LENGTH_SHORT).show()
        // errorView is the placeholder passed in by compressImagesCoroutine, so a failed preview
        // removes its slot.
        removeViewClearingFocus(errorView!!, container)
        activity.updateImageSectionVisibility()
        return false
    }
}
