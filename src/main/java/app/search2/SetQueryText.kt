/*
 * Immutable value holding one query string, with data-class equality and copy.
 */
package app.search2

internal data class SetQueryText(
    val query: String,
)
