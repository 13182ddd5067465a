/*
 * Search event carrying the query of a tapped recent search entry.
 */
package app.search2

internal data class RecentSearchClicked(
    val query: String,
) : SearchEvent
