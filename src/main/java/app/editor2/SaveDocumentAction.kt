/*
 * Builds save parameters from the confirmed request and the view model's current crop models,
 * presets and cache directory, then asks the save use case to create the document. Success stores
 * a PendingShare in UI state and emits SaveSucceeded, then NavigateToShare. An empty result emits
 * NothingToSave, and the unit result or any thrown error emits SaveFailed.
 */
package app.editor2

import app.editor.action.ConfirmSave
import app.editor.action.NavigateToShare
import app.editor.action.NothingToSave
import app.editor.action.SaveFailed
import app.editor.action.SaveSucceeded
import app.export.EmptyResult
import app.export.SaveDocumentParams
import app.export.SaveDocumentSuccess
import app.export.UnitInstance
import app.logging.Logger3 as Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

class SaveDocumentAction(
    private val viewModel: EditorViewModel,
    private val params: ConfirmSave,
) {
    suspend fun run() {
        try {
            // Page progress is reported through a ProgressCallback built on the view model.
            val result = viewModel.saveDocumentUseCase.createDocument(
                SaveDocumentParams(
                    context = viewModel.appContext,
                    croppingModelList = viewModel.imageProcessingRepository.currentModels(),
                    isUserFromIdCard = params.isUserFromIdCard,
                    docType = params.docType,
                    timeInMillis = params.timeInMillis,
                    docTitle = params.docTitle,
                    imageQuality = params.imageQuality,
                    existingDocumentId = params.existingDocumentId,
                    oldDocument = params.oldDocument,
                    folderId = params.folderId,
                    imagesDirs = viewModel.lazyPresets.value,
                    tempDir = viewModel.cacheDir,
                    pendingWatermarkAfterSave = params.pendingWatermarkAfterSave,
                    onPageProgress = ProgressCallback(viewModel),
                )
            )
            when (result) {
                is SaveDocumentSuccess -> handleSuccess(result)
                EmptyResult -> viewModel.eventChannel.send(NothingToSave)
                UnitInstance -> viewModel.eventChannel.send(SaveFailed)
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failed save.
            throw e
        } catch (e: Throwable) {
            // Every other throwable, errors included, is logged and reported as SaveFailed.
            Logger.e(e, "Save failed")
            viewModel.eventChannel.send(SaveFailed)
        }
    }

    private suspend fun handleSuccess(
        result: SaveDocumentSuccess,
    ) {
        // The path is kept only when a watermark was requested; with pendingWatermarkAfterSave
        // false it is null even if the result has one.
        val watermarkPath = result.watermarkTargetFilePath.takeIf { params.pendingWatermarkAfterSave }
        viewModel.uiState.update {
            it.copy(
                pendingShare = PendingShare(
                    document = result.document,
                    watermarkAfterSave = params.pendingWatermarkAfterSave,
                    watermarkTargetFilePath = watermarkPath,
                ),
            )
        }
        // SaveSucceeded carries the unfiltered path from the result, unlike the pending share and
        // the navigation event.
        viewModel.eventChannel.send(
            SaveSucceeded(
                document = result.document,
                watermarkTargetFilePath = result.watermarkTargetFilePath,
            ),
        )
        // Sent last, once the state already holds the pending share.
        viewModel.eventChannel.send(
            NavigateToShare(
                document = result.document,
                watermarkAfterSave = params.pendingWatermarkAfterSave,
                watermarkTargetFilePath = watermarkPath,
            ),
        )
    }
}
