/*
 * Binds a list of language models to rows, tracks the selected row by index, and can highlight a
 * search query in the names. updateItems replaces the whole list and query and rebinds every row.
 * Each bind attaches a type 0 click listener that changes languages and selectedPosition directly.
 */
package app.language2

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util8.makeInvisible
import app.util8.show
import com.obmeren.translation.model.LanguageLocalModel
import databinding.ItemLanguageBinding
import app.util8.ViewUtils
import language.LanguageItemListener

class LanguageListAdapter(
    var languages: List<LanguageLocalModel>,
    val listener: LanguageItemListener,
) : RecyclerView.Adapter<LanguageViewHolder>() {
    /**
     * Holds the index of the first model with isSelected set, or -1 if no model is selected. It is
     * recomputed after every list swap.
     */
    var selectedPosition: Int = -1

    init {
        selectedPosition = languages.indexOfFirst { it.isSelected }
    }
    var query: String? = null

    fun updateItems(query: String?, newItems: List<LanguageLocalModel>) {
        languages = newItems
        this.query = query
        selectedPosition = languages.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = languages.size


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): LanguageViewHolder {
        val binding =
            ItemLanguageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: LanguageViewHolder,
        position: Int,
    ) {
        val lang = languages[position]
        val query = query

        Log.d("TAG", "bindData: $query")
        holder.binding.tvLanguageName.text =
            if (!query.isNullOrEmpty()) with(ViewUtils) { holder.binding.tvLanguageName.context.highlightQuery(lang.name, query) }
            else lang.name
        // The typeface follows the selection only when there is no query. While filtering, the
        // bound view keeps whatever typeface it had last.
        if (query.isNullOrEmpty()) {
            holder.binding.tvLanguageName.setTypeface(
                if (lang.isSelected) holder.selectedTypeface else holder.regularTypeface
            )
        }
        holder.binding.ivFlag.setImageResource(lang.flag)
        if (lang.isSelected) holder.binding.ivCheckMark.show() else holder.binding.ivCheckMark.makeInvisible()
        // A new listener is made on each bind and captures this holder and adapter, so the
        // position is read at click time, not at bind time.
        holder.itemView.setOnClickListener(LanguageItemClickListener(0, holder, this))
    }
}
