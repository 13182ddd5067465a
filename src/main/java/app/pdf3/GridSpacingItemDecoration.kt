/*
 * Adds spacing around the items of a two-column RecyclerView grid, splitting each item's
 * horizontal spacing by its column, giving the first row top spacing and giving every item bottom
 * spacing.
 */
package app.pdf3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    init {
        // A negative spacing is rejected at construction, so the offsets computed below are never
        // negative.
        require(spacing >= 0) { "spacing must be >= 0" }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty()
            return
        }

        // The column is the adapter position modulo 2. For example, with spacing 10, column 0 gets
        // left 10 and right 5, while column 1 gets left 5 and right 10, so the middle gap is 10
        // like the outer edges.
        val column = position % 2

        // Left and right spacing distribution
        outRect.left = spacing - column * spacing / 2
        outRect.right = (column + 1) * spacing / 2

        // Top and bottom spacing
        outRect.top = if (position < 2) spacing else 0
        outRect.bottom = spacing
    }
}
