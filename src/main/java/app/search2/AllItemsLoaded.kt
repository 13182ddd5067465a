/*
 * Search event carrying the complete loaded item list for filtering.
 */
package app.search2

internal data class AllItemsLoaded(val items: ArrayList<Any>) : SearchEvent
