/*
 * CameraSettings event with a document and a flag that selects sharing through Gmail.
 */
package app.share

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ShareFile(
    val document: MyDocument,
    val shareOnGmail: Boolean
) : CameraSettings()
