/*
 * Action that asks to delete the given document, carrying a Context alongside it.
 */
package app.documents3

import actions.FolderAction
import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DeleteDocument(
    val context: Context,
    val document: MyDocument
) : FolderAction()
