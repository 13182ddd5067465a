package app.gallery2

/**
 * The tutorial grid's cell sizing pass: each cell becomes a square as wide as a column
 * ([GridPickerDialog.computeCellWidth]).
 */
class CellSizeRunnable(
    private val frag: GridPickerDialog,
    private val columns: Int,
    private val spacing: Int
) : Runnable {
    override fun run() {
        val grid = frag.gridView ?: return
        if (!frag.isAdded) return
        val size = frag.computeCellWidth(columns, spacing).toInt()
        for (i in 0 until grid.childCount) {
            val cell = grid.getChildAt(i)
            cell.layoutParams = cell.layoutParams.apply { width = size; height = size }
        }
    }
}
