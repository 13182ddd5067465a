package app.di

/**
 * The viewer's options-sheet choices that [PdfOptionClickListener] hands to the sheet's callback
 * (the viewer's [PdfMenuHandler]); the callers name it so.
 */
enum class RenameConfirmClickListener {
    MERGE_PDF, SPLIT_PDF, LOCK_PDF, UNLOCK_PDF, PAGE_BY_PAGE, DAY_NIGHT_MODE, THUMBNAIL_VIEW, GOTO_PAGE, FILE_INFO
}
