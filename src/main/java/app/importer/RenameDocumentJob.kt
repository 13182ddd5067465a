package app.importer

import app.watermark2.ErrorMessageState
import app.watermark2.ErrorState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class RenameDocumentJob(
    private val viewModel: WatermarkViewModel,
    private val path: String,
    private val useCache: Boolean,
    private val newName: String?
) {

    suspend fun run() {
        try {
            val resolvedPath = viewModel.resolveUri(path, useCache)
            val nameToCheck = newName ?: resolvedPath
            
            val hasExisting = withContext(Dispatchers.IO) {
                // An explicit new name takes precedence; if both it and the resolved path are
                // null, an empty name is checked.
                viewModel.useCases.hasExistingDocument(nameToCheck ?: "")
            }
            
            viewModel.stateFlow.update { 
                it.copy(
                    sourceFilePath = resolvedPath,
                    hasExistingDocument = hasExisting
                ) 
            }
            
            viewModel.useCases.loadPreviewBase(resolvedPath)
            viewModel.refreshTiles()
        } catch (ce: kotlinx.coroutines.CancellationException) {
            throw ce
        } catch (e: Exception) {
            // Failures mark the preview as an error and also emit an error effect.
            viewModel.stateFlow.update {
                it.copy(preview = ErrorMessageState(e.message))
            }
            viewModel.emitEffect(ErrorState(e.message))
        }
    }
}
