/*
 * Three result shapes of a compression, each a data class a caller matches on.
 */
package files

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * How a compression ended; sizes in bytes.
 */
sealed interface CompressOutcome

data class CompressSuccess(
    val document: MyDocument,
    val originalBytes: Long,
    val compressedBytes: Long
) : CompressOutcome

/**
 * Reports the size alone when compressing did not shrink the file.
 */
data class CompressNoGain(val size: Long) : CompressOutcome

data class CompressError(val error: String) : CompressOutcome
