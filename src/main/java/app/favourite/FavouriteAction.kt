package app.favourite

/** What a favourites row was tapped for; the row holders send it with the item and its position. */
enum class FavouriteAction {
    ITEM_CLICK,
    ITEM_LONG_CLICK,
    SHARE,
    RENAME,
    MORE,
    FAVORITE
}
