/*
 * Sealed base for favourites rows: each row supplies its title and view type.
 */
package app.favourite

sealed class FavouriteListItem {
    abstract fun getTitle(): String

    abstract fun getViewType(): Int
}
