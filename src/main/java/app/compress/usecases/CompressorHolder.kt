package app.compress.usecases

import app.compression.CompressionLevel
import app.contract.PdfImporter
import app.pdfimport.PdfExportFlow
import app.pdfimport.PdfImportHelper
import compress.UiState
import files.PdfSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The compress step: compresses [source] at [level] and emits the progress states and the final
 * Finished state that the compress view model reduces.
 */
class CompressorHolder(val repository: PdfImporter) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(source: PdfSource, level: CompressionLevel): Flow<UiState> =
        channelFlow<Any> { PdfExportFlow(repository as PdfImportHelper, source, level)(this) } as Flow<UiState>
}
