package app.compression

import java.io.File

/** Compression completed and [output] is the resulting file. */
data class Success(
    val output: File,
    val originalBytes: Long,
    val compressedBytes: Long,
    val imagesRecompressed: Int,
) : CompressResult
