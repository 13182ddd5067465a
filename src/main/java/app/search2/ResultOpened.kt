/*
 * Search event carrying the query that was active when a result opened.
 */
package app.search2

internal data class ResultOpened(
    val query: String,
) : SearchEvent
