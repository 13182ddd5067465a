/*
 * Event that asks for a share dialog for the given documents.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ShowShareSelectedDialog(
    val documents: List<MyDocument>
) : FolderEvent()
