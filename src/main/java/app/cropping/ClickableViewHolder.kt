/*
 * Reports each tap on the row to the adapter's onItemClick, passing the position the holder is
 * bound to at click time.
 */
package app.cropping

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.pdf.afm.EdgeFitResult
import app.util8.ViewUtils

class ClickableViewHolder(adapter: AdjustmentToolAdapter, val binding: EdgeFitResult) :
	RecyclerView.ViewHolder(binding.root as LinearLayout) {
	init {
		ViewUtils.setOnClick(itemView) {
			adapter.onItemClick.invoke(bindingAdapterPosition)
		}
	}
}
