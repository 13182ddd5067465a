/*
 * Builds and fills the view-type-0 rows of a file list. onCreateViewHolder inflates a row, looks
 * up four child views, and wraps them with the root in an AppBindings held by a
 * FileItemViewHolder. onBindViewHolder fills that holder from a FilterChipItem. A row shows either
 * a white-tinted image or a preview text, and taps on two of its frames go to
 * FileItemClickListener with kinds 0 and 1.
 */
package app.signature

// The editor's half of FileListAdapter (viewType 0, FilterChipItem rows, EditorActionHandler
// callbacks), out of the build until the editor's chips come in; then it moves back into
// FileListAdapter.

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
import androidx.viewbinding.ViewBindings
import app.filter.EditorActionHandler
import com.bumptech.glide.Glide
import watermark.ui.AppBindings
import java.io.File

class FileListAdapterPending {
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each lookup below runs only when the one before it found its view, and missingId is set
        // before each lookup, so it names the first absent child.
        if (this.viewType == 0) {
            val v =
                LayoutInflater.from(parent.context).inflate(2131558683, parent, false)
            // Id of the first child view that could not be found
            var missingId = 2131362039
            val actionArea = ViewBindings.findChildViewById(v, 2131362039) as FrameLayout?
            if (actionArea != null) {
                missingId = 2131362107
                val container = ViewBindings.findChildViewById(v, 2131362107) as LinearLayout?
                if (container != null) {
                    missingId = 2131362932
                    val image = ViewBindings.findChildViewById(v, 2131362932) as ImageView?
                    if (image != null) {
                        missingId = 2131363972
                        val text = ViewBindings.findChildViewById(v, 2131363972) as TextView?
                        if (text != null) {
                            // The 22 is passed on to AppBindings unchanged; the bind step reads
                            // these views back through the binding's fields by their cast types.
                            return FileItemViewHolder(
                                this@FileListAdapter,
                                AppBindings(v as FrameLayout, actionArea, container, image, text, 22)
                            )
                        }
                    }
                }
            }
            // Reached when any of the four lookups returns null; getResourceName turns the id into
            // its resource name for the message.
            throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
        }
    }


    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (this.viewType == 0) {
            // Rows of type 0 must hold a FilterChipItem; any other item fails this cast.
            val item = items[position] as FilterChipItem
            val vh = holder as FileItemViewHolder
            val binding = vh.binding
            // A non-null imagePath puts the row in image mode, which shows the ImageView and hides
            // the text; a null path does the reverse and shows previewText.
            val isImage = item.imagePath != null
            (binding.quinary as ImageView).setVisibility(if (isImage) View.VISIBLE else View.GONE)
            (binding.secondary as TextView).setVisibility(if (isImage) View.GONE else View.VISIBLE)
            if (isImage) {
                // The SRC_IN white filter paints every opaque pixel of the loaded image white, so
                // only its outline shape shows.
                Glide.with(binding.quinary as ImageView).load(File(item.imagePath!!)).into(binding.quinary as ImageView)
                (binding.quinary as ImageView).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            } else {
                (binding.secondary as TextView).setText(item.previewText)
            }
            // Only the row whose item id equals the adapter's selectedPath gets the selected
            // background and alpha 1; every other row is drawn at 0.45.
            val isSelected = item.id == vh.adapter.selectedPath
            (binding.primary as FrameLayout).setOnClickListener(FileItemClickListener(vh.adapter, item, 0))
            (binding.tertiary as FrameLayout).setOnClickListener(FileItemClickListener(vh.adapter, item, 1))
            (binding.quaternary as LinearLayout).setBackground(
                ContextCompat.getDrawable(
                    (binding.primary as FrameLayout).context,
                    if (isSelected) 2131232580 else 2131232582
                )
            )
            (binding.quinary as ImageView).alpha = if (isSelected) 1f else 0.45f
            (binding.secondary as TextView).alpha = if (isSelected) 1f else 0.45f
        }
    }

    /**
     * Delegates with 0 as the third argument after the two handlers.
     */
    constructor(
        onSelect: EditorActionHandler,
        onDelete: EditorActionHandler
    ) : this(onSelect, onDelete, 0)

}
