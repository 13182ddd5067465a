/*
 * Browser action to rename the given MyDocument to newName, with an Android Context passed
 * alongside.
 */
package app.documents3

import android.content.Context
import y5.DocumentBrowserAction
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class RenameDocument(
    val context: Context,
    val document: MyDocument,
    val newName: String
) : DocumentBrowserAction()
