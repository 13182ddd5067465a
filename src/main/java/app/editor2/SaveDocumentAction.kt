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
            val result = viewModel.saveDocumentUseCase(
                SaveDocumentParams(
                    context = viewModel.appContext,
                    croppingModels = viewModel.imageProcessingRepository.getCroppingModels(),
                    fromIdCard = params.isUserFromIdCard,
                    docType = params.docType,
                    timeInMillis = params.timeInMillis,
                    docTitle = params.docTitle,
                    nImageQuality = params.imageQuality,
                    existingDocumentId = params.existingDocumentId,
                    oldDocument = params.oldDocument,
                    folderId = params.folderId,
                    presetsFile = viewModel.lazyPresets.value,
                    cacheDirectory = viewModel.getCacheDir(),
                    pendingWatermarkAfterSave = params.pendingWatermarkAfterSave,
                    progressCallback = ProgressCallback(viewModel),
                )
            )
            when (result) {
                is SaveDocumentSuccess -> handleSuccess(result)
                // EmptyResult means nothing was saved, which is reported separately from a
                // failure.
                EmptyResult -> viewModel.eventChannel.emit(NothingToSave)
                UnitInstance -> viewModel.eventChannel.emit(SaveFailed)
            }
        } catch (e: CancellationException) {
            // Rethrown so cancelling the coroutine stops the save instead of being reported to the
            // user as SaveFailed.
            throw e
        } catch (e: Throwable) {
            Logger.e(e, "Save failed")
            viewModel.eventChannel.emit(SaveFailed)
        }
    }

    private suspend fun handleSuccess(
        result: SaveDocumentSuccess,
    ) {
        // Null unless a watermark is pending, so the share step never sees a path it should not
        // apply.
        val watermarkPath = result.watermarkTargetFilePath.takeIf { params.pendingWatermarkAfterSave }
        // State is updated before the events go out, so uiState already holds pendingShare when
        // they are collected.
        viewModel.uiState.update {
            it.copy(
                pendingShare = PendingShare(
                    document = result.document,
                    applyWatermark = params.pendingWatermarkAfterSave,
                    watermarkTargetPath = watermarkPath,
                ),
            )
        }
        // Unlike NavigateToShare, this carries the unfiltered watermark path.
        viewModel.eventChannel.emit(
            SaveSucceeded(
                document = result.document,
                watermarkTargetFilePath = result.watermarkTargetFilePath,
            ),
        )
        viewModel.eventChannel.emit(
            NavigateToShare(
                document = result.document,
                applyWatermark = params.pendingWatermarkAfterSave,
                watermarkTargetPath = watermarkPath,
            ),
        )
    }
}
