package binding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ads2.ToolbarBinding2
import com.syneza.cam.scanner.free.R

/**
 * The list screens' binding (R8 merged several layouts into it; [variant] tells which filled the
 * slots). Variant 6 is the print screen: the ad container, the empty text, the progress bar, the
 * PDF list and the toolbar binding; variant 0 the favourites screen ([inflateFavourites]): the ad area, the
 * empty placeholder group, the native ad frame, the list and the toolbar binding. Callers read the slots under their own layout's names and cast
 * them.
 */
class IncludeBinding(
    @JvmField val rootView: View,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView

    val container: Any get() = first
    val printPdfEmptyTv: Any get() = second
    val printPdfProgressBar: Any get() = third
    val recycler: Any get() = fourth
    val printPdfRecycler: Any get() = fourth
    val toolbar: Any get() = fifth
    val flAdFavorites: Any get() = first
    val noFavDocumentGroup: Any get() = second
    val nativeAdFrame: Any get() = third
    val rvFavDocs: Any get() = fourth
    // Variant 3, the created-docs merge picker (layout_created_recycler): the list, the done button, the
    // banner frame, the empty group and the toolbar's holder.
    val recyclerView: androidx.recyclerview.widget.RecyclerView get() = first as androidx.recyclerview.widget.RecyclerView
    val doneButton: android.widget.TextView get() = second as android.widget.TextView
    val noDocumentGroup: View get() = fourth as View
    val toolbarBinding: Any get() = fifth

    companion object {
        /** Inflates the favourites screen (layout activity_favourite), variant 0. */
        @JvmStatic
        fun inflateFavourites(inflater: LayoutInflater): IncludeBinding {
            val root = inflater.inflate(R.layout.activity_favourite, null, false)
            fun find(id: Int): View = ViewBindings.findChildViewById<View>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return IncludeBinding(
                root, find(R.id.flAdFavorites), find(R.id.noFavDocumentGroup), find(R.id.nativeAdFrame),
                find(R.id.rvFavDocs), ToolbarBinding2.bind(find(R.id.toolbar)), 0
            )
        }
    }
}
