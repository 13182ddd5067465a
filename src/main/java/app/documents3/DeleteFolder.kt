/*
 * Action that asks to delete the folder identified by folderId.
 */
package app.documents3

import actions.FolderAction
import android.content.Context

data class DeleteFolder(
    val context: Context,
    val folderId: String
) : FolderAction()
