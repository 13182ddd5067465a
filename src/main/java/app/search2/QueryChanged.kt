/*
 * Search event sent when the query text changes, carrying the new text.
 */
package app.search2

internal data class QueryChanged(
    val query: String,
) : SearchEvent
