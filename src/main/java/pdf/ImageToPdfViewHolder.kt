/*
 * Row holder that looks up the thumbnail, remove button and counter views once, so binding a row
 * reuses them with no further lookups.
 */
package pdf

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemLanguageBinding

class ImageToPdfViewHolder(binding: ItemLanguageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val thumbnail: ImageView = binding.imageToPdfThumbnailIV
    val removeButton: ImageView = binding.imageToPdfRemoveIv
    val counterText: TextView = binding.imageToPdfCounterTv
}
