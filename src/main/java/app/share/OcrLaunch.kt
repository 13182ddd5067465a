/*
 * CameraSettings event carrying the single document it concerns.
 */
package app.share

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class OcrLaunch(val document: MyDocument) : CameraSettings()
