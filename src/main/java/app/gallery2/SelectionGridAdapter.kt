/*
 * Shows a fixed number of cells with no data behind them; selectedPositions, replaced from
 * outside, decides which cells show the numbered badge and overlay.
 */
package app.gallery2

import com.syneza.cam.scanner.free.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SelectionGridAdapter(val itemLimit: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPositions: List<Int> = emptyList()

    override fun getItemCount(): Int = itemLimit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selection_image, parent, false)
        return CheckViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as CheckViewHolder
        val selected = position in selectedPositions

        h.selectionOverlay.apply {
            if (selected) {
                h.checkView.visibility = View.VISIBLE
                // The badge counts from 1, so position 0 shows 1.
                h.checkView.setCheckedNum(position + 1)
                visibility = View.VISIBLE
            } else {
                h.checkView.visibility = View.GONE
                // Unselected cells get Int.MIN_VALUE as their number, and badge and overlay leave
                // the layout.
                h.checkView.setCheckedNum(Int.MIN_VALUE)
                visibility = View.GONE
            }
        }
    }
}
