package app.editor2

import androidx.lifecycle.viewModelScope
import app.billing.remoteconfig.RemoteConfigManager
import app.crop.CroppingManager
import app.documents5.DocumentViewModel
import app.document.usecase.ScannerUseCases
import app.editor.action.BackPressed
import app.editor.action.DeletePageRequested
import app.editor.action.DiscardChanges
import app.editor.action.DoneTapped
import app.editor.action.EntryContextReceived
import app.editor.action.IdCardCanceled
import app.editor.action.NoAction
import app.editor.action.PageAction
import app.editor.action.PageDeleted
import app.editor.action.PageSelectedEvent
import app.editor.action.PagesEmptied
import app.editor.action.ScanDoneEffect
import app.editor.action.SignatureCanceled
import app.editor.action.SignatureCropped
import app.editor.intent.EditorIntent
import app.imageusecase.ImageProcessingUseCases
import app.pdf3.UserSource
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig2.RemoteConfigUseCases
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel2 internal constructor(
 scannerUseCases: ScannerUseCases,
 private  val remoteConfigUseCases: RemoteConfigUseCases,
 prefsUseCases:PrefsUseCases,
 private  val remoteConfigManager: RemoteConfigManager,
 private val imageProcessingRepository: CroppingManager, // Repository for image state (model list)
 private val imageProcessingUseCases: ImageProcessingUseCases // Use Cases for logic (actions)

) : DocumentViewModel(scannerUseCases, prefsUseCases){


    // Manages current list of pages & current position
    // Private data state for UI
    private val _uiState = MutableStateFlow(CroppingUiState(0, UserSource.GALLERY, false, false, false))
    val uiState = _uiState.asStateFlow()

    // --- Public event channel for actions ---
    // Buffered so that events sent before a collector is ready are kept
    private val _eventChannel = Channel<PageAction>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()

    // Serialises page deletions so each one works on the list left by the previous one
    private val deleteMutex = Mutex()

    // --- Public intent handler (MVI style) ---
    fun onIntent(intent: EditorIntent) {
        when (intent) {
            is PageSelectedEvent -> {
                // Strongly typed
                _uiState.update { it.copy(currentPosition = intent.position) }
            }
            is EntryContextReceived -> {
                // currentPosition is left untouched by entry context.
                _uiState.update { state ->
                    state.copy(
                        userSource = intent.userSource,
                        isUserFromScanId = intent.isUserFromScanId,
                        isUserFromSignature = intent.isUserFromSignature,
                        openFilterFlow = intent.openFilterFlow
                    )
                }
            }
            is DoneTapped -> {
                val state = _uiState.value // Safely get current state

                // Scan ID takes precedence over signature; any other entry sends NoAction.
                val event: PageAction = when {
                    state.isUserFromScanId -> ScanDoneEffect(true)
                    state.isUserFromSignature -> SignatureCropped(intent.signatureCroppedUri)
                    else -> {NoAction}
                }
                // send may suspend when the buffer is full, so it runs in a coroutine.
                viewModelScope.launch {
                    _eventChannel.send(event) // Send the correct one-time event

                }
            }
            is BackPressed -> {
                val state = _uiState.value // Safely get current state

                // Branch order sets precedence: scan ID, then signature, then ID card, then filter
                // entry (NoAction), else DiscardChanges.
                val event: PageAction = when {
                    state.isUserFromScanId -> ScanDoneEffect(false)
                    state.isUserFromSignature -> {SignatureCanceled}
                    state.userSource == UserSource.ID_CARD ->{IdCardCanceled}
                    intent.cameFromFilterTap || state.openFilterFlow -> NoAction
                    else -> DiscardChanges
                }
                viewModelScope.launch {
                    _eventChannel.send(event) // Send the correct one-time event
                }
            }
            is DeletePageRequested -> {
                // Runs off the main thread, so the position read here may already reflect later
                // intents.
                viewModelScope.launch(Dispatchers.Default) {
                  deleteMutex.withLock {
                    // 1. Get current list from REPOSITORY (the "backend")
                    // We must make a defensive copy to modify and pass to the Action
                    val currentItems = imageProcessingRepository.croppingModels.value.toMutableList()
                    val currentPosition = _uiState.value.currentPosition

                    // 2. Validate
                    if (currentPosition < 0 || currentPosition >= currentItems.size) {
                        return@launch
                    }

                    // 3. *** MODIFY THE LOCAL LIST **
                    currentItems.removeAt(currentPosition)

                    // 4. *** CALL THE ACTION with the MODIFIED list (the "action") ***
                    imageProcessingUseCases.updateImages.update(currentItems)

                    // When the last page is deleted, PagesEmptied is sent and currentPosition is
                    // left unchanged.
                    if (currentItems.isEmpty()) {
                        _eventChannel.send(PagesEmptied)
                    } else {
                        // Example: with three pages, deleting position 2 leaves two pages and
                        // clamps to 1; deleting position 0 keeps 0, now the next page.
                        val newPosition = if (currentPosition > currentItems.size - 1) {
                            currentItems.size - 1 // Clamp to last valid item
                        } else {
                            currentPosition // Position is still valid
                        }

                        // State is updated before the event so collectors of PageDeleted read the
                        // new position from uiState.
                        _uiState.update { it.copy(currentPosition = newPosition) } // <-- Set this FIRST
                        _eventChannel.send(PageDeleted(newPosition)) // <-- Send event SECOND
                    }
                  }
                }
            }
        }
    }

    fun openDocument(pDocument: MyDocument) {
        // Saving runs on the IO dispatcher and is not awaited by the caller.
        viewModelScope.launch(Dispatchers.IO, block = SaveDocumentJob(this, pDocument, null) as suspend CoroutineScope.() -> Unit)
    }

    fun importPages(pagesList:ArrayList<Any>) {
        viewModelScope.launch(Dispatchers.IO, block = UpdateItemsJob(this, pagesList, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Builds a fresh model from the remote-config main paywall payload on every call.
     */
    fun fetchMainPaywallData(): RevenueCatControlModel {
            val jsonPayloadString = remoteConfigManager.revenueCatPaywall.mainRevenueCatPaywall
            return RevenueCatControlModel().fetchRevenueCatControlData(jsonPayloadString)
    }

    fun fetchRemoveAdsPaywallData(): RevenueCatControlModel {
        val jsonPayloadString = remoteConfigManager.revenueCatPaywall.removeAdsRevenueCatPaywall
        return RevenueCatControlModel().fetchRevenueCatControlData(jsonPayloadString)
    }
}
