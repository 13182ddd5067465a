/*
 * Inflates one crop page and binds its main image, its placeholder image and its PolygonView
 * outline. The layout's root has to be a FrameLayout, because the result is cast to one.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import com.telvofen.cropper.PolygonView

/** Binding of one crop page (layout include_crop_page): the page image, its placeholder and the crop outline. */
class IncludeBinding(
    private val rootView: FrameLayout,
    val ivMain: ImageView,
    val ivPlaceholder: ImageView,
    val polygonOutline: PolygonView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncludeBinding {
            // Inflating with false and then adding the view by hand keeps root as the inflated
            // view itself. Passing true to inflate would return parent instead and break the
            // FrameLayout cast below.
            val root = inflater.inflate(R.layout.include_crop_page, parent, false)
            // With a null parent nothing is added, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return IncludeBinding(root as FrameLayout, find(R.id.ivMain), find(R.id.ivPlaceholder), find(R.id.polygonOutline))
        }
    }
}
