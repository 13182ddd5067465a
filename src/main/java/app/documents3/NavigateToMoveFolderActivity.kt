/*
 * A FavouriteUiState holding one folder to move and a nullable source folder id.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

data class NavigateToMoveFolderActivity(val folder: Folder,val sourceFolderId: String?): FavouriteUiState()
