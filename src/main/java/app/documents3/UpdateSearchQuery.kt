/*
 * Browser action carrying a new search query string.
 */
package app.documents3

import y5.DocumentBrowserAction

data class UpdateSearchQuery(val query: String) : DocumentBrowserAction()
