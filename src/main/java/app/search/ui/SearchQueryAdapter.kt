package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.folder4.FolderWithStats
import app.model.ImageItem
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/**
 * The search screen's rows, each shown by its title: results (a document's title, a PDF's file
 * name without its extension, a folder's name) or recent searches (the text). A tap hands the
 * row's item to [onItemClick]; [onDeleteClick] is the caller's handler for removing a row.
 */
class SearchQueryAdapter(
    private val onItemClick: (Any) -> Unit,
    val onDeleteClick: (Any) -> Unit,
) : RecyclerView.Adapter<SearchQueryAdapter.Holder>() {

    private var items: List<Any> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.titleText)
    }

    /** Shows the results of [query]. */
    fun bind(query: String, items: List<Any>) = submitItems(items)

    fun submitItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = when (item) {
            is MyDocument -> item.doc_title
            is ImageItem -> item.dataPath?.let { File(it).nameWithoutExtension }
            is FolderWithStats -> item.folder.folder_name
            else -> item.toString()
        }
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
