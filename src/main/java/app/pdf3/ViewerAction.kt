package app.pdf3

/**
 * What a check of a PDF file found before it is opened or thumbnailed: it opens (NORMAL), it needs
 * a password (PASSWORD), or it failed to open for another reason (OTHER).
 */
enum class ViewerAction { NORMAL, PASSWORD, OTHER }
