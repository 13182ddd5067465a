/*
 * Search event carrying the current list of recent search strings.
 */
package app.search2

internal data class RecentSearchesUpdated(
    val searches: List<String>,
) : SearchEvent
