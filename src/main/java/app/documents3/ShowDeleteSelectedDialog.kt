package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Show delete confirmation dialog for selected items */
data class ShowDeleteSelectedDialog(
    val documents: List<MyDocument>
) : FolderEvent()
