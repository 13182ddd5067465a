package app.compression

/**
 * How a compression job ended: [Success], [Failure] or [NoGain].
 */
sealed interface CompressResult

/** The compressed file was not smaller than the [size] bytes of the source; the source is kept. */
data class NoGain(val size: Long, val compressedBytes: Long) : CompressResult
