/*
 * Pages through image files, one PhotoView per page, loading each file with Glide. getItemCount
 * reports 0 while items is null, so binding only happens once items is set.
 */
package app.cropping

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.JpgPreviewBinding
import app.logging.Logger3
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.syneza.cam.scanner.free.R
import java.io.File

class ImagePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	var items: ArrayList<File>? = null

	override fun getItemCount(): Int = items?.size ?: 0

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Every holder comes from onCreateViewHolder, so this cast holds.
		val previewHolder = holder as JpgPreviewHolder

		val file = items!![position]
		val photoView = previewHolder.photoView
		// Exceptions and Errors thrown while starting the load are logged, not rethrown.
		try {
			Glide.with(photoView.context)
                .`as`(Drawable::class.java)
                .load(file)
                .into(photoView)
		} catch (e: Exception) {
            Logger3.logger.e(e)
        } catch (e: Error) {
            Logger3.logger.e(e)
        }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = LayoutInflater.from(parent.context).inflate(R.layout.jpg_preview, parent, false)
		val idPhotoView = R.id.photo_iv
		// findChildViewById returns null when the inflated layout lacks photo_iv; that case throws
		// with the resource name in the message.
		val photoView = ViewBindings.findChildViewById(binding, idPhotoView) as PhotoView?
		if (photoView == null) {
			val missingId = binding.resources.getResourceName(idPhotoView)
			throw NullPointerException("Missing required view with ID: $missingId")
		}
		val b = JpgPreviewBinding(11, binding as ConstraintLayout, photoView)
		return JpgPreviewHolder(b)
	}

}
