/*
 * BrowseAction carrying a folder id plus an optional source folder id.
 */
package app.documents3

import C0.BrowseAction

data class InitializeFolder(val folderId: String, val sourceFolderId: String?) : BrowseAction
