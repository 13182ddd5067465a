/*
 * Holds the viewer's display state. The defaults give an unloaded viewer at page zero with night
 * mode and continuous paging off.
 */
package app.viewer.state

data class ViewerState(
    val title: String? = null,
    val filePath: String? = null,
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val isLoadCompleted: Boolean = false,
    val isNightMode: Boolean = false,
    val isContinuousPages: Boolean = false
)
