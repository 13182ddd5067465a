package app.document.menu

/** The More sheet's tool rows; [action] is the row's [MoreToolsClickAction] case. */
enum class MoreOptionsClickNavigation(val action: Int) {
    SCAN_OPTION(0), ID_PHOTO_OPTION(1), BOOK_OPTION(2), MERGE_OPTION(3), SPLIT_OPTION(4), LOCK_OPTION(6),
    UNLOCK_OPTION(7), SIGN_OPTION(8), WATERMARK_OPTION(9), COMPRESS_OPTION(10), OCR_OPTION(11),
    TELL_US_OPTION(12), ID_CARD_OPTION(14), PASSPORT_OPTION(15),
}
