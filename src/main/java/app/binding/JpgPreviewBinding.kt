package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.github.chrisbanes.photoview.PhotoView

/** Binding of the layout jpg_preview (a page image in a PhotoView); variant names the layout it was made from. */
class JpgPreviewBinding(val variant: Int, private val rootView: ConstraintLayout, val content: PhotoView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
