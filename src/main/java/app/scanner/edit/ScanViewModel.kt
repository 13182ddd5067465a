/*
 * Drives a document signing screen by turning each ScanAction into updates of one SignatureState
 * flow and into one-off ScanEffects sent through a buffered channel. Entering the screen stores
 * the source settings at once, then resolves the source path in the background, importing external
 * URIs into a working copy and checking whether a document already exists. Sign mode, save and
 * delete actions reload the saved signature list. Saving needs a resolved path and at least one
 * overlay, and runs on the IO dispatcher under a timeout before emitting navigation to the result.
 */
package app.scanner.edit

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.signature.action.ActionType
import app.signature.action.BackAction
import app.signature.action.ClearAction
import app.signature.action.DeleteSavedSignature
import app.signature.action.NavigateBackEffect
import app.signature.action.NavigateToViewer
import app.signature.action.SaveAction
import app.signature.action.SaveClicked
import app.signature.action.ScanAction
import app.signature.action.ScanEffect
import app.signature.action.ScreenEnteredWithFile
import app.signature.action.SelectMode
import app.signature.action.SelectSavedSignature
import app.signature.action.SetProgressAction
import app.signature.action.ShowError
import app.signature.action.SignatureState
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import signature.usecase.SignatureUseCases

class ScanViewModel(
    private val useCases: SignatureUseCases,
) : ViewModel() {

    // Set once the screen has been entered, so the file is only resolved the first time
    private var initialized = false

    /**
     * Holds the only mutable copy of the screen state; uiState exposes it read-only.
     */
    private val _state = MutableStateFlow(SignatureState())
    val uiState = _state.asStateFlow()

    /**
     * A buffered channel keeps effects until they are collected, so each effect is handled once
     * rather than replayed as state would be.
     */
    private val _effects = Channel<ScanEffect>(Channel.BUFFERED)
    val effectFlow = _effects.receiveAsFlow()

    /**
     * Sending inside a new coroutine lets the non-suspending branches of onAction emit effects.
     */
    private fun sendEffect(effect: ScanEffect) {
        viewModelScope.launch { _effects.send(effect) }
    }

    fun onAction(action: ScanAction) {
        when (action) {
            is ScreenEnteredWithFile -> {
                // The flag is never reset, so later entries are ignored for the life of this
                // ViewModel, even if they carry another file.
                if (!initialized) {
                    initialized = true
                    val correctedIsExternal = action.isExternal
                    val currentFolderId = action.folderId
                    val currentPassword = action.password
                    val currentLockedPath = action.lockedSourcePath

                    // Update config before any async work
                    _state.update { it.copy(
                        isExternalSource = correctedIsExternal,
                        folderId = currentFolderId,
                        password = currentPassword,
                        lockedSourcePath = currentLockedPath,
                        currentPage = action.page
                    )}

                    // Path resolution may import a file and check storage, so it runs after the
                    // settings above are already visible in state.
                    viewModelScope.launch {
                        try {
                            val finalPath = resolvePath(action.pathOrUri, correctedIsExternal)
                            // A locked source path takes priority over the resolved path for the
                            // existing-document check.
                            val checkPath = currentLockedPath ?: finalPath
                            val docExists = withContext(Dispatchers.IO) { useCases.hasExistingDocument(checkPath) }

                            _state.update { it.copy(
                                sourceFilePath = finalPath,
                                hasExistingDocument = docExists
                            ) }
                        } catch (e: CancellationException) {
                            // Rethrown so that cancelling viewModelScope is not reported as an
                            // error.
                            throw e
                        } catch (e: Exception) {
                            sendEffect(ShowError(e.message))
                        }
                    }
                }
            }
            is SelectMode -> {
                // Choosing SIGN also opens the signature library; any other mode closes it.
                _state.update { current ->
                    current.copy(
                        activeMode = action.mode,
                        isSignLibraryVisible = action.mode == ActionType.SIGN
                    )
                }
                if (action.mode == ActionType.SIGN) {
                    viewModelScope.launch {
                        // A failed lookup shows an empty list instead of an error.
                        val overlays = runCatching {
                            useCases.listSavedSignatures()
                        }.getOrDefault(emptyList())
                        _state.update { current ->
                            current.copy(
                                savedSignatures = overlays
                            )
                        }
                    }
                }
            }
            is SetProgressAction -> {
                _state.update { it.copy(placedFieldCount = action.count) }
            }
            BackAction -> {
                sendEffect(NavigateBackEffect)
            }
            // SaveAction only refreshes the saved signature list and does not save the document.
            SaveAction -> {
                viewModelScope.launch {
                    val overlays = runCatching {
                        useCases.listSavedSignatures()
                    }.getOrDefault(emptyList())
                    _state.update { it.copy(savedSignatures = overlays) }
                }
            }
            is DeleteSavedSignature -> {
                viewModelScope.launch {
                    // A failed delete is ignored; the list is reloaded either way, and the
                    // selection is cleared only if it pointed at the deleted path.
                    runCatching {
                        useCases.deleteSavedSignature(action.path)
                    }
                    val overlays = runCatching {
                        useCases.listSavedSignatures()
                    }.getOrDefault(emptyList())
                    _state.update { current ->
                        current.copy(
                            savedSignatures = overlays,
                            selectedSignaturePath = if (current.selectedSignaturePath == action.path) null else current.selectedSignaturePath
                        )
                    }
                }
            }
            is SelectSavedSignature ->
                _state.update { it.copy(isSignLibraryVisible = false, selectedSignaturePath = action.path) }
            ClearAction -> _state.update { it.copy(selectedSignaturePath = null) }
            is SaveClicked -> {
                val currentOverlays = action.overlays
                // The snapshot is read once, so the save job below uses these values even if state
                // changes while it runs.
                val stateSnapshot = _state.value

                // While a save is in progress, further clicks do nothing.
                if (stateSnapshot.isProcessing) { } // Guard against double execution
                else {
                    val sourceFile = stateSnapshot.sourceFilePath
                    if (sourceFile == null) {
                        sendEffect(ShowError("File not ready yet."))
                    } else if (currentOverlays.isEmpty()) {
                        sendEffect(ShowError("Add a signature, text, or date first."))
                    } else {
                        // The flag is set before the job is launched, so a click that arrives
                        // before the job starts is already blocked by the check above.
                        _state.update { it.copy(isProcessing = true) }

                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            // 180_000 ms is three minutes; when it runs out, a
                            // TimeoutCancellationException is raised and caught below.
                            withTimeout(180_000) {
                                val result = withContext(Dispatchers.IO) {
                                    useCases.applySignaturesAndSave(
                                        inputFilePath = sourceFile,
                                        saveAsCopy = action.saveAsCopy,
                                        lockedSourcePath = stateSnapshot.lockedSourcePath,
                                        overlays = currentOverlays,
                                        folderId = stateSnapshot.folderId,
                                        password = stateSnapshot.password
                                    )
                                }

                                // Remove the temporary source file
                                if (stateSnapshot.lockedSourcePath != null || (stateSnapshot.isExternalSource && sourceFile.contains("PDF Scanner/.tempDocs"))) {
                                    // The working copy is deleted only when a locked source
                                    // exists, or when an external source was imported into the
                                    // temporary docs folder.
                                    withContext(Dispatchers.IO) { useCases.deleteWorkingCopy(sourceFile) }
                                }
                                if (stateSnapshot.isExternalSource) useCases.requestCloseSourceViewers.setLoading(true)
                                // The result of applySignaturesAndSave is passed to the viewer as
                                // it stands.
                                sendEffect(NavigateToViewer(result))
                            }
                        } catch (e: TimeoutCancellationException) {
                            // TimeoutCancellationException is a subclass of CancellationException,
                            // so this catch must stay before the general cancellation catch.
                            sendEffect(ShowError("This document is taking too long to process."))
                        } catch (e: kotlinx.coroutines.CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            sendEffect(ShowError(e.message))
                        } finally {
                            // Runs on success, error, timeout and cancellation, so the screen can
                            // always save again afterwards.
                            _state.update { it.copy(isProcessing = false) }
                        }
                    }

                    }
                }
            }
        }
    }

    /**
     * Internal paths are returned unchanged. For external sources, an existing plain path such as
     * "/storage/doc.pdf" is kept, while a "content:" or "file:" URI, or a path that does not
     * exist, is imported and the working-copy path is returned.
     */
    private suspend fun resolvePath(pathOrUri: String, isExternal: Boolean): String {
        if (!isExternal) return pathOrUri

        // Plain paths that already exist are used directly; URIs and missing paths are imported
        val alreadyFile = !pathOrUri.startsWith("content:") &&
                !pathOrUri.startsWith("file:") &&
                File(pathOrUri).exists()

        // Import failures propagate to the caller, where the ScreenEnteredWithFile handler turns
        // them into ShowError.
        return if (alreadyFile) pathOrUri
        else useCases.copyExternalToWorkingCopy.importFromUri(Uri.parse(pathOrUri))
    }
}
