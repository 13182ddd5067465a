package app.merge

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.filter.ClickHandler
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R

/**
 * The picked images, one row each with a remove cross, and an add card last. [listener] gets the
 * position and "RemoveClick" or "AddButtonClick". Written from its callers.
 */
class MergeFileAdapter(
    private val items: List<Uri>,
    val listener: Function2<Any?, Any?, Any?>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == items.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == 1) R.layout.item_add_image else R.layout.item_selected_image
        return Holder(inflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == items.size) {
            view.setOnClickListener(ClickHandler(this, position, 8))
            return
        }
        Glide.with(view).load(items[position]).into(view.findViewById<ImageView>(R.id.ivImage))
        view.findViewById<View>(R.id.ivRemove).setOnClickListener {
            listener.invoke(holder.bindingAdapterPosition, "RemoveClick")
        }
    }
}
