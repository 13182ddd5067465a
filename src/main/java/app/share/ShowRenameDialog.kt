/*
 * CameraSettings event pairing a document with a feature name, shaped like NavigateToViewer.
 */
package app.share

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ShowRenameDialog(
    val document: MyDocument,
    val featureName: String
) : CameraSettings()
