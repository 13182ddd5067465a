/*
 * Browser action to share the folder with the given id; toString prints ShareFolder with both
 * fields.
 */
package app.documents3

import android.content.Context
import y5.DocumentBrowserAction

data class ShareFolder2(val context: Context, val folderId: String) : DocumentBrowserAction() {
    override fun toString(): String = "ShareFolder(context=$context, folderId=$folderId)"
}
