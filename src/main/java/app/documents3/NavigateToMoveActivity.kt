/*
 * A FavouriteUiState listing documents to move, with a nullable source folder id.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class NavigateToMoveActivity(
    val documents: List<MyDocument>,
    val sourceFolderId: String?
): FavouriteUiState()
