/*
 * Browser action naming, by id, one document whose selection toggles.
 */
package app.documents3

import y5.DocumentBrowserAction

data class ToggleDocumentSelection(val documentId: String) : DocumentBrowserAction()
