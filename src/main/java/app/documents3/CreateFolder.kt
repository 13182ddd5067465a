/*
 * Action that carries the name, color and optional parent folder id for a new folder.
 */
package app.documents3

import actions.FolderAction
import android.content.Context

internal data class CreateFolder(
    val context: Context,
    val name: String,
    val parentFolderId: String? = null,
    val folderColor: String,
) : FolderAction()
