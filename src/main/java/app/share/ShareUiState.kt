/*
 * Immutable share-screen state; DocumentFlowCollector replaces only document, copying the other
 * four fields unchanged.
 */
package app.share

import app.pdf3.UserSource
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ShareUiState(
    val document: MyDocument?,
    val userCameFrom: UserSource?,
    val featureName: String,
    val isPdf: Boolean,
    val showMoveButton: Boolean
)
