/*
 * Search event that asks to delete one query from recent searches.
 */
package app.search2

internal data class RemoveRecentSearch(
    val query: String,
) : SearchEvent
