package app.options

/**
 * The actions of a document's "more" menu. The favourites screen's dispatcher switches on the
 * ordinal: delete, rename and share first; split, merge, lock and unlock (and sign, 12) go to the PDF
 * operation by their name; save exports; convert opens the pages; locate opens the folder; compress (13)
 * compresses.
 */
enum class DocumentOption {
    DELETE,
    RENAME,
    SHARE,
    SPLIT,
    MERGE,
    LOCK,
    UNLOCK,
    SAVE,
    CONVERT_PDF,
    FAVOURITE,
    MOVE,
    LOCATE_FOLDER,
    SIGN,
    COMPRESS_PDF,
}
