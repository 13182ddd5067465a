/*
 * Lists page thumbnails through a ListAdapter that diffs with a PdfItemDiffCallback. Each item
 * pairs a page number with an optional bitmap, and the page number also serves as the stable id.
 * replaceBitmap copies the current list, swaps one entry and submits the copy. Binding writes a
 * one-based page label, shows the bitmap or a placeholder, and sets a ClickHandler on the row.
 * onCreateViewHolder inflates the row and looks up its required children, throwing if one is
 * absent.
 */
package app.cropping

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.pdf.list.PdfItemDiffCallback
import app.merge.ui.ClickHandler
import app.ui.view.ViewHolderWrapper
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.syneza.cam.scanner.free.R

class ThumbnailAdapter(
    val pageSelectedListener: (Any?) -> Any?
) :
    ListAdapter<ThumbnailItem, ThumbnailViewHolder>(DIFF_CALLBACK) {

    init {
        // Stable ids depend on getItemId giving a distinct page number for each item.
        setHasStableIds(true)
    }

    fun replaceBitmap(bitmap: Bitmap, position: Int) {
        val items = currentList.toMutableList()
        // Out-of-range positions are ignored. The new item's page is the position, so position 3
        // gets page 3, label "4" and id 3.
        if(position < items.size) {
            items[position] = ThumbnailItem(position, bitmap)
            // Submitting a copy rather than the live currentList lets the diff see the change.
            submitList(items)
        }
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).page.toLong()
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply {
            (tvPageNumber as TextView).text = "${item.page + 1}"

            val thumbnail = ivThumbnail as ShapeableImageView
            // A real bitmap fills the frame with CENTER_CROP. Without one, the placeholder
            // drawable is fitted whole with FIT_CENTER.
            if(item.bitmap != null) {
                thumbnail.scaleType =  ImageView.ScaleType.CENTER_CROP
                thumbnail.setImageBitmap(item.bitmap)
            } else {
                thumbnail.scaleType =  ImageView.ScaleType.FIT_CENTER
                thumbnail.setImageResource(R.drawable.ic_document_thumnail)
            }

            (clMain as ConstraintLayout).setOnClickListener(
                ClickHandler(26, holder.adapter, item)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558700, parent, false)
        // Tracks which required child view was not found, for the error message
        var missingId = 2131363075
        val thumbnailView = ViewBindings.findChildViewById(view, 2131363075) as ShapeableImageView?
        if (thumbnailView != null) {
            // The first child was found, so the second id is now the one reported if its lookup
            // fails.
            missingId = 2131364359
            val pageNumberView = ViewBindings.findChildViewById(view, 2131364359) as TextView?
            if (pageNumberView != null) {
                val binding = ViewHolderWrapper(28, view as ConstraintLayout, thumbnailView, pageNumberView, false)
                return ThumbnailViewHolder(this, binding)
            }
        }
        // Resolving the id to its resource name makes the exception name the absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private val DIFF_CALLBACK = PdfItemDiffCallback(5) as DiffUtil.ItemCallback<ThumbnailItem>
    }
}
