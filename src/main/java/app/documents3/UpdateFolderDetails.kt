/*
 * Browser action carrying a folder id plus an optional new name and color.
 */
package app.documents3

import android.content.Context
import y5.DocumentBrowserAction

data class UpdateFolderDetails(
    val context: Context,
    val folderId: String,
    val newName: String?,
    val newColor: String?
) : DocumentBrowserAction()
