package app.pdf3

/** The actions of the result screens that FeatureTracker notes. */
enum class ResultAction { DISPLAYED, OPEN, RENAME, SAVE, SHARE, EMAIL, PRINT, EXTRACT_TEXT, UPLOAD_DRIVE, MOVE, SIGN, WATERMARK }
