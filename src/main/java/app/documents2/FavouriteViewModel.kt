/*
 * Holds the favourites screen state and turns user actions into background coroutines in
 * viewModelScope, mostly on Dispatchers.IO. Loading, scanning, document favourite toggling and
 * renaming are handed to job objects that receive this view model, so they can reach its internal
 * use cases, favoritesState and eventChannel. PDF favourite toggling, deletions and the PDF lookup
 * for an operation run inline here. Each inline path writes storage first, then patches
 * favoritesState, then sends a PdfEvent, so a failed write leaves the state untouched. The UI
 * reads lasting state from favoritesStateFlow and one-time events from eventFlow.
 */
package app.documents2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.usecase.ScannerUseCases
import app.pdf3.PdfHelper
import app.pdf.usecase.PdfUseCases
import app.pdf3.toPdfModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import viewmodel.FavouriteInitialAction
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
    internal val documentUseCases: DocumentUseCases,
    internal val scannerUseCases: ScannerUseCases,
    internal val pdfUseCases: PdfUseCases
) : ViewModel() {
    
    // State flows for different data
    internal val favoritesState = MutableStateFlow(FavoritesState())
    /**
     * Read-only view for the UI; writes go through the internal favoritesState, which the job
     * objects can also reach.
     */
    val favoritesStateFlow: StateFlow<FavoritesState> = favoritesState.asStateFlow()
    
    private val _uiState = MutableStateFlow(FavouriteSnapshot())
    val stateFlow: StateFlow<FavouriteSnapshot> = _uiState.asStateFlow()
    
    // Error state
    internal val errorState = MutableStateFlow(ErrorState())
    
    // One-time events channel
    internal val eventChannel = Channel<PdfEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, and the buffered channel lets send
     * continue while no collector is active, until the buffer fills.
     */
    val eventFlow: Flow<PdfEvent> = eventChannel.receiveAsFlow()
    
    // Active job for cancellation support
    private var activeJob: Job? = null
    
    init {
        // Start loading data immediately
        // DocumentLoadJob collects the favourite PDFs together with the documents.
        viewModelScope.launch(Dispatchers.IO) {
            // Runs the same DocumentLoadJob as refreshFavorites, so data loads once on
            // construction without waiting for FavouriteInitialAction.
            observeFavoriteDocuments()
        }
    }
    
    fun onAction(action: FavouritesAction) {
        when(action) {
            FavouriteInitialAction -> {
                // True when no reload has started yet or the last one has finished; the cancel
                // then has nothing to stop. A FavouriteInitialAction sent while a reload is still
                // running is ignored rather than restarting it.
                if (activeJob?.isActive != true) {
                    activeJob?.cancel()
                    // No dispatcher is passed, so this starts on viewModelScope's default main
                    // dispatcher, unlike the other actions.
                    activeJob = viewModelScope.launch {
                        refreshFavorites()
                    }
                }
            }
            is ScanAndInsertPdfList -> {
                // Scanning only happens below Android R; on R or newer this action does nothing.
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
                        val updatedPdf = if (pdf.favDate == 0L) {
                            pdf.copy(favDate = System.currentTimeMillis())
                        } else {
                            pdf.copy(favDate = 0L)
                        }
                        // Persisted before the in-memory patch; if this throws, the state stays as
                        // it was and ShowError carries the exception message.
                        scannerUseCases.updatePdfInDb.updatePdfModel(updatedPdf)
                        // Swaps the entry with the same itemId in place, so an unfavourited PDF
                        // stays listed with favDate 0 until the next reload; allFavorites is
                        // rebuilt as PDFs first, then documents.
                        favoritesState.update { state ->
                            state.copy(
                                favoritePdfs = state.favoritePdfs.map { if (it.itemId == pdf.itemId) updatedPdf else it },
                                allFavorites = (state.favoritePdfs.map { if (it.itemId == pdf.itemId) updatedPdf else it } + state.favoriteDocuments) as List<Any>
                            )
                        }
                        eventChannel.send(PdfFavoriteToggled(updatedPdf))
                    } catch (e: Exception) {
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

    private suspend fun observeFavoriteDocuments() = DocumentLoadJob(this).invoke(viewModelScope)

    /**
     * Same load as observeFavoriteDocuments; activeJob in onAction keeps these reloads from
     * running side by side.
     */
    private suspend fun refreshFavorites() = DocumentLoadJob(this).invoke(viewModelScope)

    private suspend fun scanAndInsertPdfList(activity: FavouriteActivity) =
        ScanPdfFilesJob(this, activity).invoke(viewModelScope)

    private suspend fun toggleDocumentFavorite(document: MyDocument) =
        UpdateFavoriteJob(this, document).invoke(viewModelScope)

    private suspend fun renameDocument(document: MyDocument, newName: String) =
        RenameDocumentJob(this, document, newName).invoke(viewModelScope)

    private suspend fun renamePdf(pdf: ImageItem, newName: String) =
        RenamePdfFileJob(this, pdf, newName).invoke(viewModelScope)

    /** The document's PDF for [operation], as the Home list builds it: the first page's file. */
    private suspend fun getPdfDtoForOperation(document: MyDocument, operation: String) {
        try {
            // Uses only the document's first page; a null path becomes a PdfDtoError instead of an
            // exception.
            val file = scannerUseCases.getFilePath.getFirstPagePath(document)
            if (file != null) {
                // The operation string is echoed back unchanged so the receiver can tell which
                // requested operation this PDF model is for.
                eventChannel.send(PdfDtoReady(document, toPdfModel(document, file), operation))
            } else {
                eventChannel.send(PdfDtoError(document, operation))
            }
        } catch (_: Exception) {
            eventChannel.send(PdfDtoError(document, operation))
        }
    }

    private suspend fun deleteDocument(document: MyDocument) {
        try {
            // Files and record go first; the favourite is removed from state only if this
            // succeeds, matched by doc_id.
            documentUseCases.deleteDocumentWithFiles(document)
            favoritesState.update { state ->
                val docs = state.favoriteDocuments.filter { it.doc_id != document.doc_id }
                // allFavorites is rebuilt from the filtered list, with PDFs first, then documents.
                state.copy(favoriteDocuments = docs, allFavorites = state.favoritePdfs + docs)
            }
            eventChannel.send(DocumentDeleted(document))
        } catch (e: Exception) {
            eventChannel.send(ShowError("Failed to delete: ${e.message}"))
        }
    }

    private suspend fun deletePdf(pdf: ImageItem) {
        try {
            // Deleted through the repository held by the deletePdf use case, then removed from
            // state by itemId, with allFavorites rebuilt as PDFs then documents.
            pdfUseCases.deletePdf.repository.deletePdf(pdf)
            favoritesState.update { state ->
                val pdfs = state.favoritePdfs.filter { it.itemId != pdf.itemId }
                state.copy(favoritePdfs = pdfs, allFavorites = pdfs + state.favoriteDocuments)
            }
            eventChannel.send(PdfDeleted(pdf))
        } catch (e: Exception) {
            eventChannel.send(ShowError("Failed to delete: ${e.message}"))
        }
    }
}
