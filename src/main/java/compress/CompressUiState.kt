/*
 * Holds the compress screen state: chosen file, compression level, sheet visibility, progress flag
 * and percent.
 */
package compress

import app.compression.CompressionLevel
import files.PdfFile

data class CompressUiState(
    val fileInfo: PdfFile?,
    val selectedLevel: CompressionLevel,
    val isSheetVisible: Boolean,
    val isCompressing: Boolean,
    val percent: Int
)
