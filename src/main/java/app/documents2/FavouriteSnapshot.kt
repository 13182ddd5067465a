package app.documents2

/**
 * The favourites screen's positions that outlive a configuration change: the row whose context
 * menu is open and the row being renamed (-1 for none).
 */
data class FavouriteSnapshot(
    val contextMenuPosition: Int = -1,
    val renamePosition: Int = -1
)
