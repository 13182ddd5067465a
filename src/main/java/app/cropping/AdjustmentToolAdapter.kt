/*
 * Shows adjustment tools as selectable rows, each with a name and an icon, and passes a tapped
 * row's item to onToolSelected. Selection is kept in each item's isSelected flag and in
 * selectedPosition. setSelectedPosition moves it and notifies both rows with a "payload_selection"
 * payload, which the three-argument onBindViewHolder routes to a partial bind that touches only
 * the selected state.
 */
package app.cropping

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.scanner.reminder.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.databinding.ApplyFilterItemBinding
import com.syneza.cam.scanner.free.model.AdjustmentTool

class AdjustmentToolAdapter(
    private val onToolSelected: (Any?) -> Unit,
) : ListAdapter<AdjustmentTool, AdjustmentToolAdapter.ClickableViewHolder>(DiffCallback.TOOL_CALLBACK as DiffUtil.ItemCallback<AdjustmentTool>) {

    /**
     * Index of the row marked selected. It starts at 0, so a first call with 0 returns early
     * without marking anything.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.apply_filter_item, parent, false)
        val binding = ApplyFilterItemBinding.bind(itemView)
        return ClickableViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ClickableViewHolder, position: Int) {
        holder.bindItem(position)
    }

    override fun onBindViewHolder(
        holder: ClickableViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads from several notifications can arrive merged, so the selection payload anywhere
        // in the list takes the partial path; an empty list gets a full bind.
        if (payloads.contains("payload_selection")) {
            holder.bindItem(position, partial = true)
        } else {
            holder.bindItem(position)
        }
    }

    inner class ClickableViewHolder(val binding: ApplyFilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The item is read at tap time through bindingAdapterPosition, so a recycled holder
            // reports the row it currently shows.
            itemView.setOnClickListener { onToolSelected(getItem(bindingAdapterPosition)) }
        }

        fun bindItem(position: Int, partial: Boolean = false) {
            val item = getItem(position)
            // A selection-only payload just refreshes the selected state
            if (partial) {
                binding.tvAdjustOption.isSelected = item.isSelected
                return
            }
            binding.tvAdjustOption.text = itemView.context.getString(item.nameResId)
            AppUtils.setRightDrawable(binding.tvAdjustOption, item.iconResId)
            itemView.context.getString(item.nameResId)
            binding.tvAdjustOption.isSelected = item.isSelected
        }
    }

    /**
     * Example: selected 2, called with 5: item 2 is cleared and partially rebound, item 5 is set
     * and rebound, and selectedPosition becomes 5.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) return

        if (selectedPosition != RecyclerView.NO_POSITION) {
            getItem(selectedPosition).isSelected = false
            notifyItemChanged(selectedPosition, "payload_selection")
        }

        getItem(position).isSelected = true
        notifyItemChanged(position, "payload_selection")
        selectedPosition = position
    }
}
