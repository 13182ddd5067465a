package app.share

import androidx.lifecycle.viewModelScope
import app.document.usecase.ScannerUseCases
import document.usecases.DocumentUseCases
import app.documents5.DocumentViewModel
import app.home.HomeReturnSignal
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
    private val homeReturnSignal: HomeReturnSignal
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    /**
     * State before any LoadDocument: no document, and the feature name defaults to "share_screen".
     */
    private val uiState = MutableStateFlow(
        ShareUiState(
            document = null,
            cameFrom = null,
            featureName = "share_screen",
            isPdf = false,
            isPremiumFlow = false
        )
    )
    val uiStateFlow: StateFlow<ShareUiState> = uiState.asStateFlow()
    /**
     * A buffered channel keeps effects queued until the UI collects them; receiveAsFlow hands each
     * effect to a single collector.
     */
    private val eventChannel = Channel<ShareEffect>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    private var collectJob: Job? = null

    fun handleIntent(intent: ShareIntent) {
        when (intent) {
            is LoadDocument -> {
                uiState.value = ShareUiState(
                    document = intent.document,
                    cameFrom = intent.userCameFromOrdinal?.let { UserSource.values().getOrNull(it.toInt()) },
                    featureName = intent.featureName,
                    isPdf = intent.document?.doc_type == "doc type pdf",
                    isPremiumFlow = intent.document != null && RemoteConfigHelper.isEnabled("folder_management_enabled")
                )
                // The previous collector is cancelled first, so only one document is observed at a
                // time. With no doc_id the old collector keeps running.
                intent.document?.doc_id?.let { docId ->
                    collectJob?.cancel(null)
                    collectJob = viewModelScope.launch(
                        block = DocumentFlowCollector(
                            this@ShareViewModel,
                            docId,
                            null
                        )
                    )
                }
            }

            is DocumentRebound -> {
                val document = intent.document
                // A rebound keeps cameFrom and featureName and recomputes only the
                // document-derived fields.
                uiState.value = ShareUiState(
                    document = document,
                    cameFrom = uiState.value.cameFrom,
                    featureName = uiState.value.featureName,
                    isPdf = document.doc_type == "doc type pdf",
                    isPremiumFlow = RemoteConfigHelper.isEnabled("folder_management_enabled")
                )
                val docId = document.doc_id
                collectJob?.cancel(null)
                collectJob = viewModelScope.launch(
                    block = DocumentFlowCollector(
                        this@ShareViewModel,
                        docId,
                        null
                    )
                )
            }

            // Share and email are ignored while no document is loaded; email passes true.
            ShareRequested -> uiState.value.document?.let { emitEffect(ShareEffect.ShareDocument(it, false)) }

            EmailRequested -> uiState.value.document?.let { emitEffect(ShareEffect.ShareDocument(it, true)) }

            SaveToStorageRequested -> emitEffect(ShareEffect.SaveToStorageRequested)
            is SaveToStorageResultInserted -> emitEffect(ShareEffect.SaveToStorageResultInserted)
            PrintRequested -> emitEffect(ShareEffect.PrintRequested)
            OpenDocumentRequested -> {
                // The home-return flag is set before the null check, so it applies even without a
                // document.
                markHomeReturnIfNoFolder()
                val state = uiState.value
                val document = state.document
                if (document != null) {
                    emitEffect(ShareEffect.NavigateToViewer(document, state.featureName))
                }
            }

            RenameRequested -> {
                val state = uiState.value
                state.document?.let { doc ->
                    emitEffect(ShareEffect.ShowRenameDialog(doc, state.featureName))
                }
            }

            is MoveToFolderRequested -> {
                uiState.value.document?.let { doc ->
                    emitEffect(ShareEffect.NavigateToMoveFolder(doc.doc_id, doc.folderId))
                }
            }

            // A folder takes priority. Without one, home return is flagged and the screen exits to
            // the external source for images-to-PDF entries or goes home otherwise.
            BackPressed -> {
                val folderId = uiState.value.document?.folderId
                if (!folderId.isNullOrBlank()) {
                    emitEffect(ShareEffect.NavigateToFolder(folderId))
                } else {
                    markHomeReturnIfNoFolder()
                    val cameFrom = uiState.value.cameFrom
                    if (cameFrom == UserSource.OUTSIDE_IMAGES_TO_PDF) {
                        emitEffect(ShareEffect.ExitToExternalSource)
                    } else {
                        emitEffect(ShareEffect.NavigateHome)
                    }
                }
            }

            is OcrIntent -> uiState.value.document?.let {
                emitEffect(ShareEffect.OcrLaunch(it))
            }
        }
    }

    private fun markHomeReturnIfNoFolder() {
        val folderId = uiState.value.document?.folderId
        if (folderId.isNullOrBlank()) {
            homeReturnSignal.shouldReturnHome = true
        }
    }

    private fun emitEffect(effect: ShareEffect) {
        // Each effect is sent from its own coroutine, so handleIntent never suspends on a full
        // channel.
        viewModelScope.launch(
            block = ShareEffectCoroutine(
                this, effect, null
            )
        )
    }
}
