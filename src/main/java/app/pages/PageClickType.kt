package app.pages

/**
 * A row of the pages screen's more sheet, handed to [PagesDocumentHandler] type 1, which runs the
 * action by its ordinal (the favourite row is handled in the sheet itself).
 */
enum class PageClickType {
    SHARE,
    ADD_TO_FAVOURITE,
    RENAME,
    DELETE,
    SAVE_TO_GALLERY,
    CONVERT_TO_PDF,
}
