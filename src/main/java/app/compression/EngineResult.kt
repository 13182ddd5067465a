package app.compression

/** What the image pass of [PdfCompressor.compressDocument] did; [outputBytes] is 0 when nothing was written. */
class EngineResult(
    val outputBytes: Long,
    val pageCount: Int,
    val imageCount: Int,
    val imagesRecompressed: Int,
)
