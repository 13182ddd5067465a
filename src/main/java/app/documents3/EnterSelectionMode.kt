/*
 * Action that asks to enter selection mode, carrying the starting document id.
 */
package app.documents3

import y5.DocumentBrowserAction

data class EnterSelectionMode(val documentId: String) : DocumentBrowserAction()
