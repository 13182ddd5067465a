/*
 * ImportSource variant that wraps a single MyDocument room entity to be opened in the viewer.
 */
package app.watermark2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class NavigateToViewer(val document: MyDocument) : ImportSource
