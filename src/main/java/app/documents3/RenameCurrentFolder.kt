/*
 * Browser action carrying a new name for the current folder, plus a Context.
 */
package app.documents3

import android.content.Context
import y5.DocumentBrowserAction

data class RenameCurrentFolder(
    val context: Context,
    val newName: String
) : DocumentBrowserAction()
