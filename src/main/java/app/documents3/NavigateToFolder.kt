/*
 * BrowseAction carrying the id of the folder to navigate into.
 */
package app.documents3

import C0.BrowseAction

data class NavigateToFolder(val folderId: String) : BrowseAction
