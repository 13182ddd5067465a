/*
 * Effect that carries a saved document plus its byte sizes before and after compression.
 */
package compress

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class NavigateToShare(
    val document: MyDocument,
    val originalBytes: Long,
    val compressedBytes: Long
) : CompressEffect
