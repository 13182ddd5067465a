package viewer

/**
 * The in-app viewer's options-sheet choices that [MenuItemClickListener] hands to the sheet's
 * callback (the viewer's handler, app.favorites.ActionRunnable kind 17), in the sheet's row order.
 */
enum class DocumentAction {
    MERGE_PDF, ADD_TO_FAV, PRINT_DOCS, RENAME, DELETE, SAVE_TO_GALLERY, MOVE, DAY_NIGHT_MODE, THUMBNAIL_VIEW,
    CONVERT_TO_PDF, PAGE_BY_PAGE, GOTO_PAGE, FILE_INFO, SPLIT_PDF, LOCK_PDF, UNLOCK_PDF
}
