/*
 * Holds a page preview row whose root must be a ConstraintLayout and whose content must be a
 * PhotoView; other view types fail the casts.
 */
package app.cropping

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.binding.JpgPreviewBinding

import com.github.chrisbanes.photoview.PhotoView

class JpgPreviewHolder(pItemBinding: JpgPreviewBinding) :
    RecyclerView.ViewHolder(pItemBinding.root as ConstraintLayout) {
    val photoView: PhotoView = pItemBinding.content as PhotoView

}
