/*
 * A FavouriteUiState naming the single document the screen should open.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class OpenDocument(val document: MyDocument): FavouriteUiState()
