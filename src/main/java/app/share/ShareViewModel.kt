/*
 * Holds the share screen's state and turns user intents into one-shot effects. LoadDocument and
 * DocumentRebound replace uiState and restart a single DocumentFlowCollector job for the
 * document's id. Most other intents read the current state and emit a CameraSettings effect, which
 * the screen receives through eventFlow. Back and open-document intents also set the home-return
 * signal when the document has no folder. An intent that needs a document emits no effect while
 * the state holds none.
 */
package app.share

import androidx.lifecycle.viewModelScope
import app.document.usecase.ScannerUseCases
import document.usecases.DocumentUseCases
import app.documents5.DocumentViewModel
import app.signal.HomeReturnSignalRepository
import channel.ChannelFactoryKt as ShareIntent
import app.pdf3.UserSource
import app.prefs.usecase.PrefsUseCases
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ShareViewModel(
    scannerUseCases: ScannerUseCases,
    prefsUseCases: PrefsUseCases,
    documentUseCases: DocumentUseCases,
    private val homeReturnSignal: HomeReturnSignalRepository
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    internal val uiState = MutableStateFlow(
        ShareUiState(
            document = null,
            userCameFrom = null,
            featureName = "share_screen",
            isPdf = false,
            showMoveButton = false
        )
    )
    val uiStateFlow: StateFlow<ShareUiState> = uiState.asStateFlow()
    /**
     * receiveAsFlow delivers each effect to one collector only. Unlike uiStateFlow, a later
     * collector never sees an effect that was already received.
     */
    internal val eventChannel = Channel<CameraSettings>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Holds the one active document collector, so a new document cancels the previous collection
     * before another starts.
     */
    private var collectJob: Job? = null

    fun handleIntent(intent: ShareIntent) {
        when (intent) {
            is LoadDocument -> {
                uiState.value = ShareUiState(
                    document = intent.document,
                    userCameFrom = intent.userCameFromOrdinal?.let { UserSource.values().getOrNull(it.toInt()) },
                    featureName = intent.featureName,
                    isPdf = intent.document?.doc_type == "doc type pdf",
                    showMoveButton = intent.document != null && RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
                )
                // With a null document the state is still replaced, but any earlier collector
                // keeps running.
                intent.document?.doc_id?.let { docId ->
                    collectJob?.cancel(null)
                    collectJob = viewModelScope.launch(
                        block = DocumentFlowCollector(
                            this@ShareViewModel,
                            docId
                        )
                    )
                }
            }

            is DocumentRebound -> {
                val document = intent.document
                // Keeps userCameFrom and featureName from the current state and refreshes only the
                // fields derived from the document.
                uiState.value = ShareUiState(
                    document = document,
                    userCameFrom = uiState.value.userCameFrom,
                    featureName = uiState.value.featureName,
                    isPdf = document.doc_type == "doc type pdf",
                    showMoveButton = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
                )
                val docId = document.doc_id
                collectJob?.cancel(null)
                collectJob = viewModelScope.launch(
                    block = DocumentFlowCollector(
                        this@ShareViewModel,
                        docId
                    )
                )
            }

            is ShareRequested -> uiState.value.document?.let { emitEffect(ShareFile(it, false)) }

            is EmailRequested -> uiState.value.document?.let { emitEffect(ShareFile(it, true)) }

            is SaveToStorageRequested -> emitEffect(CameraSettings.SaveToStorageRequested)
            is SaveToStorageResultInserted -> emitEffect(CameraSettings.SaveToStorageResultInserted)
            is PrintRequested -> emitEffect(CameraSettings.PrintRequested)
            is OpenDocumentRequested -> {
                markHomeReturnIfNoFolder()
                val state = uiState.value
                val document = state.document
                if (document != null) {
                    emitEffect(NavigateToViewer(document, state.featureName))
                }
            }

            is RenameRequested -> {
                val state = uiState.value
                state.document?.let { doc ->
                    emitEffect(ShowRenameDialog(doc, state.featureName))
                }
            }

            is MoveToFolderRequested -> {
                uiState.value.document?.let { doc ->
                    emitEffect(NavigateToMoveFolder(doc.doc_id, doc.folderId))
                }
            }

            is BackPressed -> {
                val folderId = uiState.value.document?.folderId
                // A non-blank folderId leads back to that folder. Null or blank falls through to
                // the home or external-source exit.
                if (!folderId.isNullOrBlank()) {
                    emitEffect(NavigateToFolder(folderId))
                } else {
                    markHomeReturnIfNoFolder()
                    val userCameFrom = uiState.value.userCameFrom
                    // Only OUTSIDE_IMAGES_TO_PDF exits to the external source; every other value,
                    // including null, navigates home.
                    if (userCameFrom == UserSource.OUTSIDE_IMAGES_TO_PDF) {
                        emitEffect(CameraSettings.ExitToExternalSource)
                    } else {
                        emitEffect(CameraSettings.NavigateHome)
                    }
                }
            }

            is OcrTryRequested -> uiState.value.document?.let {
                emitEffect(OcrLaunch(it))
            }
        }
    }

    private fun markHomeReturnIfNoFolder() {
        val folderId = uiState.value.document?.folderId
        // A null document counts as having no folder. The signal is only ever set to true here,
        // never cleared.
        if (folderId.isNullOrBlank()) {
            homeReturnSignal.hasReturnSignal = true
        }
    }

    private fun emitEffect(effect: CameraSettings) {
        // Each effect gets its own viewModelScope coroutine, so emitEffect returns without waiting
        // for the effect to be delivered.
        viewModelScope.launch(
            block = ShareEventSender(this, effect)
        )
    }
}
