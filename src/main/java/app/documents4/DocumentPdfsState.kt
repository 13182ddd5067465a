/*
 * Holds PDF items with loading, empty and error fields; the list defaults to empty while
 * isDocumentEmpty defaults to false, so emptiness must be set explicitly.
 */
package app.documents4

import app.model.ImageItem

data class DocumentPdfsState(
    val documentPdfs: List<ImageItem> = emptyList(),
    val isDocumentLoading: Boolean = false,
    val isDocumentEmpty: Boolean = false,
    val documentError: String? = null
)
