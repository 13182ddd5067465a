package app.documents3

import android.content.Context
import C0.BrowseAction
import app.documents3.FolderEvent

/**
 * An event, not the CreateFolder action, and it has no parentFolderId.
 */
data class CreateFolderEvent(
    val context: Context,
    val name: String,
    val folderColor: String
) : FolderEvent(), BrowseAction {
    // Printed under the same name as the CreateFolder action
    override fun toString(): String =
        "CreateFolder(context=$context, name=$name, folderColor=$folderColor)"
}
