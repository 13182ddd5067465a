package app.pdf3

/**
 * Where the new-folder sheet was opened from, for its analytics (written from its callers): only Home's
 * create-folder action logs the sheet's create and cancel taps.
 */
enum class ToolbarAction { None, HomeToolbarCreateFolder }
