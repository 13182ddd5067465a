package files

/**
 * Details of the PDF about to be compressed; size in bytes.
 */
data class PdfFile(
    val size: Long,
    val documentId: String,
    val name: String,
    val path: String,
    val thumbPath: String
)
