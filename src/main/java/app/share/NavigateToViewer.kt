/*
 * CameraSettings event pairing a non-null document with a feature name string.
 */
package app.share

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class NavigateToViewer(
    val document: MyDocument,
    val featureName: String
) : CameraSettings()
