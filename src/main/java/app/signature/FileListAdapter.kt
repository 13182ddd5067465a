/*
 * Lists saved signature images in a RecyclerView. Each row loads its file with Glide and is
 * highlighted when its path matches the selected path held by the holder's viewModel.
 * onCreateViewHolder inflates the row layout and checks that three child views exist before it
 * builds an ItemViewHolder. onBindViewHolder then styles each row and sends clicks on the whole
 * row and on its action area to ItemClickListener.
 */
package app.signature

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ToolbarBinding2
import app.signature3.SavedSignature
import com.bumptech.glide.Glide
import signature.SignatureOverlayHandler
import ui.holder.ItemClickListener
import ui.holder.ItemViewHolder
import androidx.viewbinding.ViewBindings
import java.io.File

class FileListAdapter private constructor(
    val onSelect: Function1<*, *>,
    val onDelete: Function1<*, *>,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds Any, but binding casts each entry to SavedSignature, so any other type throws
     * ClassCastException while rows are bound.
     */
    val items = ArrayList<Any>()
    var selectedPath: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only a non-zero viewType builds a row here, and the class's viewType field decides, not
        // the parameter.
        if (this.viewType != 0) {
            val v = LayoutInflater.from(parent.context).inflate(2131558703, parent, false)
            // Id of the first child view that could not be found
            var missingId = 2131362039
            val actionArea = ViewBindings.findChildViewById(v, 2131362039) as FrameLayout?
            if (actionArea != null) {
                // missingId moves forward before each lookup. For example, if the action area and
                // container are found but the image is not, the exception names the image id.
                missingId = 2131362107
                val container = ViewBindings.findChildViewById(v, 2131362107) as LinearLayout?
                if (container != null) {
                    missingId = 2131362932
                    val image = ViewBindings.findChildViewById(v, 2131362932) as ImageView?
                    if (image != null) {
                        return ItemViewHolder(
                            this@FileListAdapter,
                            ToolbarBinding2(14, v as FrameLayout, actionArea, container, image))
                    }
                }
            }
            // A layout without one of the three child views fails at creation rather than at bind
            // time.
            throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
        }
        // The editor's chip rows (viewType 0) wait in FileListAdapterPending.kt.
        throw IllegalStateException("viewType 0 waits in FileListAdapterPending.kt")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (this.viewType != 0) {
            val vh = holder as ItemViewHolder
            val item = items[position] as SavedSignature
            val file = File(item.filePath)
            val binding = vh.binding
            Glide.with(binding.image as ImageView).load(file).into(binding.image as ImageView)
            // Selection is a string equality on the file path, so at most the rows with that exact
            // path are highlighted.
            val isSelected = item.filePath == vh.viewModel.selectedPath
            (binding.container as LinearLayout).setBackground(
                ContextCompat.getDrawable(
                    (binding.root as FrameLayout).context,
                    if (isSelected) 2131232579 else 2131232581
                )
            )
            (binding.image as ImageView).alpha = if (isSelected) 1f else 0.45f
            (binding.root as FrameLayout).setOnClickListener(ItemClickListener(vh.viewModel, item, 0))
            (binding.actionArea as FrameLayout).setOnClickListener(ItemClickListener(vh.viewModel, item, 1))
        }
        // viewType 0 (the editor's chip rows) waits in FileListAdapterPending.kt.
    }

    override fun getItemCount(): Int {
        if (this.viewType != 0) return items.size
        else return items.size
    }

    /**
     * This public constructor always sets viewType to 1, so adapters built with it take the row
     * path in create and bind.
     */
    constructor(
        onSelect: SignatureOverlayHandler,
        onDelete: SignatureOverlayHandler
    ) : this(onSelect, onDelete, 1)
}
