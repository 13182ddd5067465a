package app.pdf3

/** The actions of the result screens that FeatureTracker notes. */
enum class ResultAction { OPEN, RENAME, SAVE, SHARE, EMAIL, PRINT, EXTRACT_TEXT, UPLOAD_DRIVE }
