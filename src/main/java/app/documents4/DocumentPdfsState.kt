package app.documents4

/**
 * The defaults give an initial state: not loading, not empty, no error.
 */
data class DocumentPdfsState(
    val documentPdfs: List<DocumentPdfItemDto> = emptyList(),
    val isDocumentLoading: Boolean = false,
    val isDocumentEmpty: Boolean = false,
    val documentError: String? = null
)
