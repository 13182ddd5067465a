package app.gallery2

import app.merge.ui.MultiActionRunnable
import com.syneza.cam.scanner.free.R
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class GridAlignTask(
    val frag: GridPickerDialog,
    val root: View,
    val columns: Int,
    val spacing: Int,
    val action: View
) : Runnable {
    /**
     * Posted on the grid view, so sizes and screen positions are laid out by the time this runs.
     */
    override fun run() {
        // Snap the dialog content to the grid top
        frag.alignToGridTop()

        // Size grid to 2 rows
        val gv = frag.gridView
        if (gv != null) {
            val footerText = root.findViewById<TextView>(R.id.footerText)
            val cellWidth  = frag.computeCellWidth(columns, spacing)
            // Two rows plus one gap, e.g. cell 256 and spacing 12 give 524 px.
            val desiredGridHeight = (cellWidth * 2 + spacing).toInt()

            gv.layoutParams = gv.layoutParams.apply { height = desiredGridHeight }

            // Add gap between grid and footer text
            (footerText.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Grid height plus 30 % of it, e.g. 524 + 157 = 681 px.
                topMargin = desiredGridHeight + (desiredGridHeight * 0.30f).toInt()
                footerText.layoutParams = this
            }
        }

        // Cell sizing pass after 500 ms
        frag.alignTask = CellSizeRunnable(frag, columns, spacing)
        // Kept on the fragment so onDestroyView can remove it.
        frag.handler.postDelayed(frag.alignTask!!, 500)

        // Delayed follow-up for the action view after 2300 ms
        frag.handler.postDelayed(MultiActionRunnable(14, frag, action), 2300)
    }
}
