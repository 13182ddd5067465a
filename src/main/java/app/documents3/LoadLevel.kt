/*
 * DocumentBrowserAction whose defaults are no folder, not fromHome, and BrowseMode.MIXED.
 */
package app.documents3

import y5.DocumentBrowserAction

data class LoadLevel(
    val folderId: String? = null, val fromHome: Boolean = false, val browseMode: BrowseMode = BrowseMode.MIXED
) : DocumentBrowserAction()
