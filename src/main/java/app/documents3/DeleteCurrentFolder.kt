/*
 * Action that asks to delete the folder currently open, with a Context.
 */
package app.documents3

import actions.FolderAction
import android.content.Context

internal data class DeleteCurrentFolder(
    val context: Context,
) : FolderAction()
