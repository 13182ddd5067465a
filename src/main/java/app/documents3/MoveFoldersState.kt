package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

/**
 * isEmpty is stored apart from folders, so both must be set to match.
 */
data class MoveFoldersState(
    val folders: List<Folder>,
    val isEmpty: Boolean,
    val isLoading: Boolean,
    val errorMessage: String?
)
