/*
 * Turns an inflated fragment_filter layout into a typed holder of its root and fourteen child
 * views. inflate only inflates and optionally attaches, then hands the view to bind. bind looks
 * each child up by ID and stops at the first missing one with a NullPointerException that names
 * that ID.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/** Binding of the filter screen (layout fragment_filter): the pages, previous and next, the filter strip, the adjust tools with their slider and its value, the rotate, add page, retake and save buttons. */
class CroppingPagerBinding(
    private val rootView: LinearLayout,
    val backButton: TextView,
    val titleText: TextView,
    val btnSave: TextView,
    val btnRotate: TextView,
    val btnAddPage: TextView,
    val btnRetake: TextView,
    val btnPrevPage: TextView,
    val btnNextPage: TextView,
    val pager: ViewPager2,
    val processingView: ProgressBar,
    val filterStrip: RecyclerView,
    val adjustSlider: SeekBar,
    val adjustTools: RecyclerView,
    /** The adjust slider's value (AdjustmentSeekListener 0). */
    val tvValue: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CroppingPagerBinding {
            // Inflating detached and then adding the view by hand keeps the returned view equal to
            // the layout root, which bind casts. With a null parent, attachToParent true adds
            // nothing.
            val root = inflater.inflate(R.layout.fragment_filter, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): CroppingPagerBinding {
            // T is inferred from the constructor parameter at each call, so a view of a different
            // class fails with ClassCastException rather than with the missing-view message.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the first absent ID in this list is the
            // one reported. The root cast runs before any lookup.
            return CroppingPagerBinding(
                root as LinearLayout, find(R.id.backButton), find(R.id.titleText), find(R.id.btnSave), find(R.id.btnRotate), find(R.id.btnAddPage), find(R.id.btnRetake),
                find(R.id.btnPrevPage), find(R.id.btnNextPage), find(R.id.pager), find(R.id.processingView), find(R.id.filterStrip), find(R.id.adjustSlider), find(R.id.adjustTools), find(R.id.tvValue)
            )
        }
    }
}
