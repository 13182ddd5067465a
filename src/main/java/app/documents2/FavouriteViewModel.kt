package app.documents2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.usecase.ScannerUseCases
import app.pdf3.PdfHelper
import app.pdf.usecase.PdfUseCases
import app.util.AppUtils
import document.usecases.DocumentUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FavouriteViewModel(
    private val documentUseCases: DocumentUseCases,
    private val scannerUseCases: ScannerUseCases,
    private val pdfUseCases: PdfUseCases
) : ViewModel() {
    
    // State flows for different data
    private val _favoritesState = MutableStateFlow(FavoritesState())
    val favoritesStateFlow: StateFlow<FavoritesState> = _favoritesState.asStateFlow()
    
    private val _uiState = MutableStateFlow(FavouriteSnapshot())
    val uiStateFlow: StateFlow<FavouriteSnapshot> = _uiState.asStateFlow()
    
    // Error state
    private val _errorState = MutableStateFlow(ErrorState())
    
    // One-time events channel
    private val eventChannel = Channel<PdfEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, and the buffer lets send return
     * without waiting for one.
     */
    val eventFlow: Flow<PdfEvent> = eventChannel.receiveAsFlow()
    
    // Active job for cancellation support
    private var activeJob: Job? = null
    
    init {
        // Start loading data immediately
        viewModelScope.launch(Dispatchers.IO) {
            observeFavoriteDocuments()
        }
        viewModelScope.launch(Dispatchers.IO) {
            observePdfFavorites()
        }
    }
    
    fun onAction(action: AppUtils) {
        when(action) {
            AdPaidListener -> {
                // Only starts a refresh when none is running, so repeated requests while one is in
                // flight are ignored rather than restarting it.
                if (activeJob?.isActive != true) {
                    activeJob?.cancel()
                    // Unlike the other actions, this launches without Dispatchers.IO, so it runs
                    // on viewModelScope's default dispatcher.
                    activeJob = viewModelScope.launch {
                        refreshFavorites()
                    }
                }
            }
            is ScanAndInsertPdfList -> {
                // Runs only when PdfHelper reports a device older than Android R; on newer devices
                // this action does nothing.
                if (!PdfHelper.isAndroidROrNewer()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        scanAndInsertPdfList(action.context)
                    }
                }
            }
            is ToggleDocumentFavorite -> {
                viewModelScope.launch(Dispatchers.IO) {
                    toggleDocumentFavorite(action.document)
                }
            }
            is TogglePdfFavorite -> {
                viewModelScope.launch(Dispatchers.IO) {
                    val pdf = action.pdf
                    try {
                        // Clear the favorite stamp if set, otherwise stamp the current time
                        val updatedPdf = if (pdf.favoriteTimestamp == 0L) {
                            pdf.copy(favoriteTimestamp = System.currentTimeMillis())
                        } else {
                            pdf.copy(favoriteTimestamp = 0L)
                        }
                        scannerUseCases.updatePdf(updatedPdf)
                        // State changes only after updatePdf returns; if it throws, the lists stay
                        // as they were.
                        _favoritesState.update { state ->
                            state.copy(
                                favoritePdfs = state.favoritePdfs.map { if (it.id == pdf.id) updatedPdf else it },
                                allFavorites = (state.favoritePdfs.map { if (it.id == pdf.id) updatedPdf else it } + state.favoriteDocuments) as List<Any>
                            )
                        }
                        // Sent after the state update, so collectors already see the new list.
                        eventChannel.send(PdfFavoriteToggled(updatedPdf))
                    } catch (e: Exception) {
                        // On failure, the error text includes the exception message, which may be
                        // null.
                        eventChannel.send(ShowError("Failed to update favorite: ${e.message}"))
                    }
                }
            }
            is GetPdfDtoForOperation -> {
                viewModelScope.launch(Dispatchers.IO) {
                    getPdfDtoForOperation(action.document, action.operation)
                }
            }
            is RenameDocument -> {
                viewModelScope.launch(Dispatchers.IO) {
                    renameDocument(action.document, action.newName)
                }
            }
            is DeleteDocument -> {
                viewModelScope.launch(Dispatchers.IO) {
                    deleteDocument(action.document)
                }
            }
            is RenamePdf -> {
                viewModelScope.launch(Dispatchers.IO) {
                    renamePdf(action.pdf, action.newName)
                }
            }
            is DeletePdf -> {
                viewModelScope.launch(Dispatchers.IO) {
                    deletePdf(action.pdf)
                }
            }
        }
    }

}
