package app.signature.action

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Implements ScanEffect rather than ScanAction, so it travels on the other effect type.
 */
data class NavigateToViewer(val document: MyDocument) : ScanEffect
