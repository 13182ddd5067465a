package app.compress.usecases

import app.compression.CompressionLevel
import app.contract.PdfImporter
import app.pdfimport.PdfExportFlow
import app.pdfimport.PdfImportHelper
import compress.UiState
import files.PdfSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * The compress step: compresses [source] at [level] and emits the progress states and the final
 * Finished state that the compress view model reduces. It runs on the IO dispatcher: the save
 * writes the document through Room, which refuses the main thread.
 */
class CompressorHolder(val repository: PdfImporter) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(source: PdfSource, level: CompressionLevel): Flow<UiState> =
        channelFlow<Any> { PdfExportFlow(repository as PdfImportHelper, source, level)(this) }.flowOn(Dispatchers.IO) as Flow<UiState>
}
