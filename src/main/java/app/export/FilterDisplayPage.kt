/*
 * Immutable wrapper around a list of integer model indices; equality compares that list.
 */
package app.export

data class FilterDisplayPage(
    val modelIndices: List<Int>
)
