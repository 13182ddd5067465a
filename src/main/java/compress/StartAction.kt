/*
 * Pairs a PDF source with a compression level as one UiState value.
 */
package compress

import app.compression.CompressionLevel
import files.PdfSource

data class StartAction(
    val source: PdfSource,
    val level: CompressionLevel
) : UiState
