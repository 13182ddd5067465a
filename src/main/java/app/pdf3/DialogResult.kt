package app.pdf3

/**
 * What a popup reports back to its caller. The callers name them all DialogResult; each popup
 * uses its own few values.
 */
enum class DialogResult {
    // generic buttons
    POSITIVE, NEGATIVE, NEUTRAL, CANCEL,
    ACTION_POSITIVE, ACTION_NEGATIVE, ACTION_NEUTRAL,
    // background work behind a progress popup
    SUCCESS, ERROR,
    // favourites
    Success, Cancel, Dismiss,
    // document click
    NONE, PASSWORD_DIALOG, CONFIRM_PDF_SPLIT,
    // folder actions
    EDIT, SAVE, SHARE,
}
