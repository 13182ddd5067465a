/*
 * Search event carrying a query the user confirmed as a finished search.
 */
package app.search2

internal data class SearchCommitted(
    val query: String,
) : SearchEvent
