/*
 * Channel event carrying one non-null document; as a data class, it compares equal by that
 * document.
 */
package app.share

import channel.ChannelFactoryKt
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentRebound(val document: MyDocument) : ChannelFactoryKt()
