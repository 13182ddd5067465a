package app.lifecycle

/**
 * Camera mode that a feature-discovery notification opens.
 */
enum class ReminderKind {
    OCR,
    ID_CARD,
    PASSPORT,
    HOME_FOLDERS,
}
