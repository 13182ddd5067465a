/*
 * Inflates the more-sheet layout once and looks up fourteen child views by id, passing them to the
 * constructor in parameter order. The root stays private and is exposed only through getRoot.
 */
package watermark.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/** Binding of the pages screen's more sheet (layout dialog_page_more): its rows and their icons and labels. */
class ActivityBindings(
    private val rootView: View,
    val convertToPdfView: View,
    val convertToPdfIv: ImageView,
    val convertToPdfTv: TextView,
    val extractIv: ImageView,
    val extractTv: TextView,
    val addToFavView: View,
    val addToFavIv: ImageView,
    val addToFavTv: TextView,
    val renameView: View,
    val renameIv: ImageView,
    val renameTv: TextView,
    val deleteView: View,
    val rotateView: View,
    val shareView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityBindings {
            // Inflated with a null parent and attachToParent false, so the root has no parent
            // layout params until the caller places it in a dialog.
            val root = inflater.inflate(R.layout.dialog_page_more, null, false)
            // A missing id throws NullPointerException naming the resource, so a layout lacking
            // any row fails at inflation. T is inferred from each constructor parameter, so a view
            // of the wrong type fails there with ClassCastException.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ActivityBindings(
                root, find(R.id.convertToPdfView), find(R.id.convertToPdfIv), find(R.id.convertToPdfTv),
                find(R.id.extractIv), find(R.id.extractTv), find(R.id.addToFavView), find(R.id.addToFavIv),
                find(R.id.addToFavTv), find(R.id.renameView), find(R.id.renameIv), find(R.id.renameTv),
                find(R.id.deleteView), find(R.id.rotateView), find(R.id.shareView),
            )
        }
    }
}
