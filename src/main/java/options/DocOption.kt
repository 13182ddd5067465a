package options

/**
 * The options of a PDF row's more sheet, in the order its callers take them by ordinal (`FavouriteOptionLambda`
 * 0-3); written from its callers, with only the options they use.
 */
enum class DocOption { DELETE, RENAME, SHARE, FAVOURITE }
