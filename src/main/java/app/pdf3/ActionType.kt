package app.pdf3

/**
 * The one-shot actions and states that the screens' view models hand to their collectors. The
 * callers name them all ActionType; each screen uses its own few values.
 */
enum class ActionType {
    // PDF viewers: the file needs a password
    PASSWORD,
    // viewer actions
    PRINT, SET_PDF, UNHIDE_PDF,
    // print screen progress
    Start, Progress, End,
    // unlock result screen
    ReadPdf, PrintPdf, SaveFile,
    // lock result screen
    Open, Print, View,
    // lock result state
    RENAME, REPLACE, RESET,
    // split result and search
    SUCCESS, SHARE, ERROR, NAVIGATE, ON_TEXT_CHANGED,
    // reader
    ACTION, NONE, STATUS,
    // files from other apps
    EMPTY, PDF_TO_IMAGE, SECURITY_FLOW, CHECK, OTHER, UNLOCK,
    // merge result
    ADD,
    // favourites
    CLOSE, LOCK,
    // print file check
    APP_OPEN, BACK_PRESSED, SHowTOAST,
}
