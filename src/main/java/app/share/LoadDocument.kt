/*
 * Channel event asking for a document load; both the document and the origin ordinal may be null.
 */
package app.share

import channel.ChannelFactoryKt
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class LoadDocument(
    val document: MyDocument?,
    val userCameFromOrdinal: Int?,
    val featureName: String
) : ChannelFactoryKt()
