/*
 * Holds the state of the Home screen and turns each user intent into state changes or background
 * work. onAction is the single entry point. Most branches launch a helper coroutine on
 * viewModelScope, usually on Dispatchers.IO, and pass it this view model so it can read and write
 * the shared MutableStateFlows. Those flows hold the page, documents, PDFs, favorites, selection,
 * preferences, counts and camera navigation, and each also has a read-only view for the UI. Four
 * buffered channels carry one-off navigation, toast, generic and error events. The init block
 * starts the observers that fill the lists, and three restart methods reload one tab each,
 * tracking the running load in a Job.
 */
package app.pdf5

import app.document.event.DocumentEvent
import app.error.AppError
import app.pdfevent.PdfEvent
import app.document.usecase.ScannerUseCases
import document.usecases.DocumentUseCases
import app.documents4.ActivityLifecycleState
import app.documents4.CameraLaunchParams as CameraLaunchRequest
import app.documents4.CameraNavigationState
import app.documents4.DeleteDocument as DeleteDocumentAction
import app.documents4.DeletePdf as DeletePdfAction
import app.documents4.DeleteSelectedItems as DeleteSelectedItemsAction
import app.documents4.DocumentListState
import app.documents4.HandleDocumentMoreOption as DocumentMenuAction
import app.documents4.DocumentPdfsState
import app.documents4.EnterSelectionMode as StartSelectionAction
import app.documents4.FavoritesState
import app.documents4.FileObserverState
import app.documents4.FolderUiState
import app.documents4.GetPdfDtoFromDocument as DocumentOptionAction
import app.documents4.MoveDocument as EditDocumentAction
import app.documents4.MoveSelectedItems as MoveSelectedItemsAction
import app.documents4.NavigationState
import app.documents4.OpenCameraEvent
import app.documents4.OpenDocument as OpenDocumentAction
import app.documents4.OpenPdf as OpenPdfAction
import app.documents4.PdfCountsState
import app.documents4.PreferencesState
import app.documents4.RenameDocument as RenameDocumentAction
import app.documents4.RenamePdf as RenamePdfAction
import app.documents4.SearchState
import app.documents4.SetCameraEventName as SetFeatureAction
import app.documents4.SetCurrentFragment as SelectPageAction
import app.documents4.ShareSelectedItems as ShareSelectedItemsAction
import app.documents4.StartScan as LaunchCameraAction
import app.documents4.ToggleDocumentFavorite as ShareDocumentAction
import app.documents4.ToggleItemSelection as ToggleSelectionAction
import app.documents4.TogglePdfFavorite as SharePdfAction
import app.documents4.ToolbarAction
import app.documents4.UpdateSorting as SortAction
import app.documents4.WalkthroughState
import app.camera.session.DocumentKind
import app.folder3.ItemComparator
import app.model.ImageItem
import app.pdf.usecase.PdfUseCases
import app.prefs.usecase.PrefsUseCases
import app.pdf3.PdfHelper as AppUtils
import app.pdf3.PivotSession
import app.signal.HomeReturnSignalRepository
import app.tabs.HomeTabs
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RemoteConfigHelper
import intent.DocumentsIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes its four use-case groups and the return-signal repository through the constructor. The
 * use-case groups are public so that the helper coroutines, which receive this instance, can call
 * them directly.
 */
class HomeViewModel(
    val documentUseCases: DocumentUseCases,
    val pdfUseCases: PdfUseCases,
    val scannerUseCases: ScannerUseCases,
    val prefsUseCases: PrefsUseCases,
    private val homeReturnSignalRepository: HomeReturnSignalRepository
) : ViewModel() {

    /**
     * Created once per view model and public, so every helper that receives this instance shares
     * the same object for the model's lifetime.
     */
    val pivotSession = PivotSession()
    /**
     * Each of the three jobs holds the most recent load for one tab. The matching restart method
     * checks it, so a request that arrives while that load is still active is dropped rather than
     * starting a second load.
     */
    private var loadPdfsJob: Job? = null
    private var refreshJob: Job? = null
    private var loadDocumentsJob: Job? = null

    /** The Home page on screen (HomeTabPageListener sends it). */
    val pageState = MutableStateFlow(NavigationState(0))
    val pageFlow = pageState.asStateFlow()

    /**
     * Each list state is public and mutable so the helper coroutines can write it, and is paired
     * with a read-only StateFlow that the UI collects.
     */
    val documentsState = MutableStateFlow(DocumentListState())
    val documentsFlow = documentsState.asStateFlow()
    val pdfsState = MutableStateFlow(DocumentPdfsState())
    val pdfsFlow = pdfsState.asStateFlow()
    val favoritesState = MutableStateFlow(FavoritesState())
    val folderFlow = favoritesState.asStateFlow()
    val selectionState = MutableStateFlow(FolderUiState())
    val selectionFlow = selectionState.asStateFlow()
    /**
     * Emits only when the selection count actually changes. Toggling other fields of
     * FolderUiState, or writing the same count again, produces no new value here.
     */
    val selectedListCountFlow = selectionState.map { it.selectedCount }.distinctUntilChanged()
    val searchState = MutableStateFlow(SearchState())
    /**
     * Reads the three stored list flags once at construction, each with a default of false, in the
     * order grid view, sort by name, ascending. The as Boolean cast throws ClassCastException if
     * the preferences return a value of another type.
     */
    val preferencesState = MutableStateFlow(
        PreferencesState(
            prefsUseCases.getPrefsValue.getValue(false, "universal_list_type") as Boolean,
            prefsUseCases.getPrefsValue.getValue(false, "universal_sort_type") as Boolean,
            prefsUseCases.getPrefsValue.getValue(false, "universal_asec_type") as Boolean
        )
    )
    val settingsFlow = preferencesState.asStateFlow()

    private val appLifecycleState = MutableStateFlow(FileObserverState(false))
    /**
     * Set to true by the RenameModeTrigger intent. No code in this class sets it back to false.
     */
    val renameState = MutableStateFlow(ActivityLifecycleState(false))
    /**
     * Both counts start at -1 and keep that value until updatePdfCounts or another writer replaces
     * them.
     */
    private val navigationEventState = MutableStateFlow(PdfCountsState(-1, -1))
    val viewModelNavEventFlow = navigationEventState.asStateFlow()
    /** The counts under the name the PDF-document count observer (UpdateSortColumnCoroutine) writes. */
    val pageCountsState get() = navigationEventState
    private val homeReturnSignalFlow = MutableStateFlow(WalkthroughState(false))
    val homeReturnSignalFlowState = homeReturnSignalFlow.asStateFlow()
    /**
     * Starts with the document type "Document", no feature value, no launch in progress and the
     * incognito flag off. LaunchCameraAction, SetFeatureAction, ConsumeHomeReturnSignal and
     * endCameraLaunch each change one part of it.
     */
    private val pdfNavigationState = MutableStateFlow(
        CameraNavigationState(
            navigationCount = "Document",
            isFeatureActive = null,
            isNavigating = false,
            isIncognito = false
        )
    )
    val pdfNavigationFlow = pdfNavigationState.asStateFlow()

    /**
     * Each channel is BUFFERED, so send suspends only when the buffer is full. receiveAsFlow hands
     * every event to a single collector, so an event is consumed once even if two collectors are
     * active.
     */
    val navigationChannel = Channel<DocumentEvent>(Channel.BUFFERED)
    val navigationFlow = navigationChannel.receiveAsFlow()
    val toastChannel = Channel<PdfEvent>(Channel.BUFFERED)
    val toastFlow = toastChannel.receiveAsFlow()
    val eventChannel = Channel<Any>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()
    val snackbarChannel = Channel<AppError>(Channel.BUFFERED)
    val snackbarFlow = snackbarChannel.receiveAsFlow()

    /**
     * Starts six independent collectors when the model is created. The first four are unshown
     * helpers whose order of completion is not fixed; two of them run on Dispatchers.IO.
     */
    init {
        viewModelScope.launch { DelayedLoadCoroutine(this@HomeViewModel).run() }
        viewModelScope.launch { loadSettingsKeysCoroutine(this@HomeViewModel) }
        viewModelScope.launch(Dispatchers.IO) { ObserveDocumentStateCoroutine(this@HomeViewModel).run() }
        viewModelScope.launch(Dispatchers.IO) { ObserveDocumentListCoroutine(this@HomeViewModel).run() }
        viewModelScope.launch { ObservePdfListCoroutine(this@HomeViewModel).run() }
        viewModelScope.launch { ObservePdfChangesCoroutine(this@HomeViewModel).run() }
    }

    /**
     * Dispatches one intent. Branches that return and branches that fall out of the when end the
     * same way, because the when is the last statement. Any intent type not listed throws
     * NoWhenBranchMatchedException.
     */
    fun onAction(action: DocumentsIntent) {
        when (action) {
            is SelectPageAction -> {
                val page = action.index
                // Replaces the whole navigation state with the sent page index. The SelectAll,
                // DeselectAll, RefreshCurrentPage and filter logic all read this index.
                pageState.update { NavigationState(page) }
            }

            ToolbarAction.LoadDocuments -> {
                restartDocumentLoad()
                return
            }

            ToolbarAction.RefreshPdfs -> {
                restartPdfLoad()
                return
            }

            ToolbarAction.RefreshFavorites -> {
                restartFolderLoad()
                return
            }

            is StartSelectionAction -> {
                val id = action.itemId
                val isDocument = action.isDocument
                // EnterSelectionMode runs concurrently on IO. Nothing orders it against the
                // selectionState update below, so it may see either the old selection or the new
                // one.
                viewModelScope.launch(Dispatchers.IO) { EnterSelectionMode(isDocument, this@HomeViewModel, id)() }
                // The pressed item becomes the only selection of its kind; the other kind keeps its selection
                val selectedDocumentIds =
                    if (isDocument) setOf(id) else selectionState.value.selectedDocumentIds
                val selectedPdfIds =
                    if (!isDocument) setOf(id) else selectionState.value.selectedPdfIds
                // Example: the selection holds documents {a} and PDFs {p1, p2}, and PDF p3 is
                // pressed. The result is documents {a} and PDFs {p3}, with a count of 1 + 1 = 2
                // and selection mode on.
                selectionState.update {
                    it.copy(true, selectedDocumentIds, selectedPdfIds, selectedPdfIds.size + selectedDocumentIds.size, false)
                }
                // Launched after the state update, on the scope's default main dispatcher.
                viewModelScope.launch { EmitSelectionEvent(this@HomeViewModel)() }
                return
            }

            ToolbarAction.ClearSelection -> {
                clearSelection()
                return
            }

            is ToggleSelectionAction -> {
                val id = action.itemId
                val isDocument = action.isDocument
                // For a document the flag passed on is the opposite of its current membership, so
                // an unselected id yields true. For a PDF the flag is the current membership
                // itself. Only the helper coroutine changes the selection state in this branch.
                if (isDocument) {
                    val contains = selectionState.value.selectedDocumentIds.contains(id)
                    viewModelScope.launch(Dispatchers.IO) {
                        ToggleSelectionCoroutine(!contains, this@HomeViewModel, id).run()
                    }
                    return
                }
                val contains = selectionState.value.selectedPdfIds.contains(id)
                viewModelScope.launch(Dispatchers.IO) { UpdatePdfSelection(contains, this@HomeViewModel, id)() }
                return
            }

            ToolbarAction.SelectAll -> {
                // Marks every item on the visible tab at once, so the UI shows the checks
                // immediately. It then hands the full id list to an IO coroutine. Page 0 is the
                // document list; the PDF and favorites pages are decided by HomeTabs.
                val page = pageState.value.currentFragmentIndex
                if (page == 0) {
                    val documents = documentsState.value.documents
                    val documentIds = documents.map { it.doc_id }
                    val selectedDocuments = documents.map { it.copy(selected = 1) }
                    documentsState.update { it.copy(documents = selectedDocuments) }
                    viewModelScope.launch(Dispatchers.IO) { SelectAllCoroutine(ArrayList(documentIds), this@HomeViewModel).run() }
                    return
                }
                if (HomeTabs.isPdfTab(page)) {
                    val pdfs = pdfsState.value.documentPdfs
                    // PDF ids are turned into strings because selectedPdfIds stores strings.
                    // Document ids are used as doc_id stands.
                    val pdfIds = pdfs.map { it.itemId.toString() }
                    val selectedPdfs = pdfs.map { it.copy(isSelected = 1) }
                    pdfsState.update { it.copy(documentPdfs = selectedPdfs) }
                    viewModelScope.launch(Dispatchers.IO) { PdfSelectionUpdateCoroutine(ArrayList(pdfIds), this@HomeViewModel).run() }
                    return
                }
                // On the favorites page both kinds are selected, and their id lists go to one
                // coroutine as two separate ArrayLists.
                if (page == HomeTabs.favoritesTabIndex()) {
                    val documents = favoritesState.value.favoriteDocuments
                    val pdfs = favoritesState.value.favoritePdfs
                    val documentIds = documents.map { it.doc_id }
                    val pdfIds = pdfs.map { it.itemId.toString() }
                    val selectedDocuments = documents.map { it.copy(selected = 1) }
                    val selectedPdfs = pdfs.map { it.copy(isSelected = 1) }
                    favoritesState.update { it.copy(favoriteDocuments = selectedDocuments, favoritePdfs = selectedPdfs) }
                    viewModelScope.launch(Dispatchers.IO) {
                        SelectionUpdateCoroutine(ArrayList(documentIds), this@HomeViewModel, ArrayList(pdfIds)).run()
                    }
                    return
                }
                // A page that none of the checks above match changes nothing here; it is only
                // reported to HomeTabs.
                HomeTabs.onUnhandledTab(page)
                return
            }

            ToolbarAction.DeselectAll -> {
                val page = pageState.value.currentFragmentIndex
                // The selected ids are captured before any change, so DeselectAllItems receives
                // the selection as it was when the intent arrived.
                val selectedDocumentIds = selectionState.value.selectedDocumentIds
                val selectedPdfIds = selectionState.value.selectedPdfIds
                if (page == 0) {
                    val documents = documentsState.value.documents.map { it.copy(selected = 0) }
                    documentsState.update { it.copy(documents = documents) }
                } else if (HomeTabs.isPdfTab(page)) {
                    val pdfs = pdfsState.value.documentPdfs.map { it.copy(isSelected = 0) }
                    pdfsState.update { it.copy(documentPdfs = pdfs) }
                } else if (page == HomeTabs.favoritesTabIndex()) {
                    val documents = favoritesState.value.favoriteDocuments.map { it.copy(selected = 0) }
                    val pdfs = favoritesState.value.favoritePdfs.map { it.copy(isSelected = 0) }
                    favoritesState.update { it.copy(favoriteDocuments = documents, favoritePdfs = pdfs) }
                } else {
                    HomeTabs.onUnhandledTab(page)
                }
                // Launched for every page, including an unhandled one, even though only the
                // visible tab's list was cleared above. selectionState itself is not reset in this
                // branch.
                viewModelScope.launch(Dispatchers.IO) {
                    DeselectAllItems(selectedDocumentIds, this@HomeViewModel, selectedPdfIds)()
                }
                return
            }

            is OpenDocumentAction -> {
                val document = action.document
                // Runs on the scope's default dispatcher, so emitDocumentEventsAction may send to
                // the channels without switching threads.
                viewModelScope.launch { emitDocumentEventsAction(this@HomeViewModel, document) }
                return
            }

            is OpenPdfAction -> {
                val pdf = action.pdf
                viewModelScope.launch { emitFolderEventsAction(this@HomeViewModel, pdf) }
                return
            }

            is ShareDocumentAction -> {
                val context = action.context
                val document = action.document
                // Takes the same path as menu option 9 of DocumentMenuAction:
                // ProcessDocumentCoroutine with the document and its context.
                viewModelScope.launch(Dispatchers.IO) { ProcessDocumentCoroutine(this@HomeViewModel, document, context).run() }
                return
            }

            is SharePdfAction -> {
                val context = action.context
                val pdf = action.pdf
                viewModelScope.launch(Dispatchers.IO) { UpdatePdfDetails(pdf, context, this@HomeViewModel)() }
                return
            }

            is RenameDocumentAction -> {
                val context = action.context
                val document = action.document
                val newName = action.newName
                viewModelScope.launch(Dispatchers.IO) {
                    renameDocumentTask(newName, this@HomeViewModel, document, context)
                }
                return
            }

            is RenamePdfAction -> {
                val context = action.context
                val pdf = action.pdf
                val newName = action.newName
                viewModelScope.launch(Dispatchers.IO) { renamePdfCoroutine(newName, this@HomeViewModel, pdf, context) }
                return
            }

            is DeleteDocumentAction -> {
                val context = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) { DeleteDocumentWithFeedback(this@HomeViewModel, document, context)() }
                return
            }

            is DeletePdfAction -> {
                val context = action.context
                val pdf = action.pdf
                viewModelScope.launch(Dispatchers.IO) { DeletePdfFile(pdf, context, this@HomeViewModel)() }
                return
            }

            is DocumentMenuAction -> {
                val context = action.context
                val document = action.document
                val option = action.option
                // The option's position in its enum decides which handler runs
                when (option.ordinal) {
                    3, 4, 5, 6 -> viewModelScope.launch(Dispatchers.IO) {
                        ProcessDocumentClick(this@HomeViewModel, document, option)()
                    }

                    9 -> viewModelScope.launch(Dispatchers.IO) {
                        ProcessDocumentCoroutine(this@HomeViewModel, document, context).run()
                    }

                    10 -> viewModelScope.launch { openDocumentFolderAction(this@HomeViewModel, document) }

                    else -> viewModelScope.launch(Dispatchers.Main.immediate) {
                        ShowDocumentActions(this@HomeViewModel, document, option)()
                    }
                }
                return
            }

            is MoveSelectedItemsAction -> {
                val activity = action.context
                // Main.immediate runs the work at once when already on the main thread, so it
                // happens inside the callback that sent the action.
                viewModelScope.launch(Dispatchers.Main.immediate) { openHomeDocumentAction(this@HomeViewModel, activity) }
                return
            }

            is DeleteSelectedItemsAction -> {
                val activity = action.context
                viewModelScope.launch(Dispatchers.Main.immediate) { RefreshHomeSelection(this@HomeViewModel, activity)() }
                return
            }

            is ShareSelectedItemsAction -> {
                val activity = action.context
                viewModelScope.launch(Dispatchers.Main.immediate) { ShowSelectionStateCoroutine(this@HomeViewModel, activity).run() }
                return
            }

            is EditDocumentAction -> {
                val document = action.document
                viewModelScope.launch { openDocumentFolderAction(this@HomeViewModel, document) }
                return
            }

            // No return is needed because nothing follows the when.
            ToolbarAction.RenameModeTrigger -> renameState.update { it.copy(isRenaming = true) }

            ToolbarAction.GridToggle -> {
                // Flips the stored grid flag and writes it to preferences before updating state.
                // Example: isGridView true is stored as false, and setListType(false) then updates
                // the state.
                val isCompactMode = !preferencesState.value.isGridView
                prefsUseCases.updatePrefsValue.setValue(isCompactMode, "universal_list_type")
                setListType(isCompactMode)
            }

            is SortAction -> {
                val sortByName = action.sortByName
                val sortAscending = action.sortAscending
                // Both flags are written to preferences before the state changes, and the refresh
                // is launched only after the new flags are visible to sortDocuments and sortPdfs.
                prefsUseCases.updatePrefsValue.setValue(sortByName, "universal_sort_type")
                prefsUseCases.updatePrefsValue.setValue(sortAscending, "universal_asec_type")
                preferencesState.update { PreferencesState(it.isGridView, sortByName, sortAscending) }
                // Runs on Dispatchers.Default instead of IO, because re-sorting the lists is CPU
                // work.
                viewModelScope.launch(Dispatchers.Default) { RefreshSelectionLists(this@HomeViewModel)() }
                return
            }

            ToolbarAction.RefreshCurrentPage -> {
                // Reloads only the visible tab, using the same page checks as SelectAll. Each
                // restart call is skipped if that tab's load is still active.
                val page = pageState.value.currentFragmentIndex
                if (page == 0) {
                    restartDocumentLoad()
                    return
                }
                if (HomeTabs.isPdfTab(page)) {
                    restartPdfLoad()
                    return
                }
                if (page == HomeTabs.favoritesTabIndex()) {
                    restartFolderLoad()
                    return
                }
                HomeTabs.onUnhandledTab(page)
                return
            }

            is DocumentOptionAction -> {
                val document = action.document
                val option = action.option
                // Sends every option to ProcessDocumentClick, with no ordinal routing as in
                // DocumentMenuAction.
                viewModelScope.launch(Dispatchers.IO) {
                    ProcessDocumentClick(this@HomeViewModel, document, option)()
                }
                return
            }

            is LaunchCameraAction -> {
                // A launch that is already under way is not started twice
                if (!pdfNavigationState.value.isNavigating) {
                    // The flag is raised before anything else is launched, so a second tap that
                    // arrives before endCameraLaunch finds isNavigating true and skips the launch.
                    // Example: two quick taps produce one OpenCameraEvent.
                    pdfNavigationState.update { it.copy(navigationCount = action.documentType, isNavigating = true) }
                    viewModelScope.launch { CameraLaunchGuardCoroutine(this@HomeViewModel).run() }
                    val documentKind = action.docKind
                    val isIdCard = documentKind == DocumentKind.ID_CARD
                    val isPassport = documentKind == DocumentKind.PASSPORT
                    // Picks up the value last stored by SetFeatureAction, or null if none was set;
                    // the update above does not change it.
                    val featureValue = pdfNavigationState.value.isFeatureActive
                    val request = CameraLaunchRequest(
                        documentType = action.documentType,
                        isFromIdCard = isIdCard,
                        isFromPassport = isPassport,
                        isFromIdCardHome = action.isFromIdCardHome,
                        isFromPassportHome = action.isFromPassportHome,
                        isUserFromExtractText = action.isUserFromExtractText,
                        analyticsClickType = action.analyticsClickType,
                        cameraActivityEventName = featureValue,
                        isFromOcrBanner = action.isFromOcrBanner
                    )
                    // Sent on the scope's default dispatcher through the buffered eventChannel, so
                    // the send waits only if the buffer is full.
                    viewModelScope.launch { eventChannel.send(OpenCameraEvent(request)) }
                    return
                }
            }

            is SetFeatureAction -> {
                // Stored only; the value takes effect at the next LaunchCameraAction, which copies
                // it into the launch request.
                val value = action.eventName
                pdfNavigationState.update { it.copy(isFeatureActive = value) }
            }

            ToolbarAction.ConsumeHomeReturnSignal -> {
                // Reads the signal and then clears it, so the signal is consumed once. A second
                // call right after publishes isIncognito false.
                val hasReturnSignal = homeReturnSignalRepository.hasReturnSignal
                homeReturnSignalRepository.hasReturnSignal = false
                pdfNavigationState.update { it.copy(isIncognito = hasReturnSignal) }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Captures the selected ids before resetting the state, so ExitSelectionMode works on the
     * selection that existed when this was called. The reset itself happens synchronously on the
     * caller's thread.
     */
    fun clearSelection() {
        val selectedDocumentIds = selectionState.value.selectedDocumentIds
        val selectedPdfIds = selectionState.value.selectedPdfIds
        viewModelScope.launch(Dispatchers.IO) {
            ExitSelectionMode(selectedDocumentIds, this@HomeViewModel, selectedPdfIds)()
        }
        selectionState.update {
            it.copy(
                isSelectionMode = false,
                selectedDocumentIds = emptySet(),
                selectedPdfIds = emptySet(),
                selectedCount = 0,
                isAllSelected = false,
                selectedDocuments = emptyList(),
                selectedPdfs = emptyList()
            )
        }
        // Launched after the reset, on the scope's default main dispatcher.
        viewModelScope.launch { ClearSelectionDelayCoroutine(this@HomeViewModel).run() }
    }

    fun restartPdfLoad() {
        // An active load returns at once. The cancel line that follows therefore only ever meets a
        // job that is already finished or null.
        if (loadPdfsJob?.isActive == true) return // Already loading – skip redundant call
        loadPdfsJob?.cancel()
        loadPdfsJob = viewModelScope.launch { loadDocuments() }
    }

    fun restartFolderLoad() {
        if (refreshJob?.isActive == true) return // Already refreshing – skip
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { loadFavorites() }
    }

    fun restartDocumentLoad() {
        if (loadDocumentsJob?.isActive == true) return // Already refreshing – skip
        loadDocumentsJob?.cancel()
        loadDocumentsJob = viewModelScope.launch { loadDocumentsAction(this@HomeViewModel) }
    }

    /**
     * Switches to IO and returns the helper's result to the suspended caller. fetchDocument,
     * saveDocumentCopy, fetchPdfDetails and updateDocument all follow this pattern.
     */
    suspend fun fetchDocument(document: MyDocument) =
        withContext(Dispatchers.IO) { GetDocumentByDocId(this@HomeViewModel, document)() }

    suspend fun saveDocumentCopy(document: MyDocument) =
        withContext(Dispatchers.IO) { SaveDocumentCopy(this@HomeViewModel, document)() }

    suspend fun fetchPdfDetails(imageItem: ImageItem) =
        withContext(Dispatchers.IO) {
            loadPdfFlow(imageItem)
        }

    fun exportDocuments(context: Context, documents: List<Any>, pdfs: List<Any>) {
        // The lists are passed on unfiltered and untyped, unlike updateLists, which filters them
        // first.
        viewModelScope.launch(Dispatchers.IO) { ExportDocumentsCoroutine(documents, pdfs, this@HomeViewModel, context)() }
    }

    /** Deletes the confirmed documents and PDF files, then reloads the page shown. */
    fun updateLists(context: Context, documents: List<*>, pdfs: List<*>) {
        viewModelScope.launch(Dispatchers.IO) {
            // filterIsInstance drops nulls and any entry that is not a MyDocument or an ImageItem,
            // so mixed lists reach the helper reduced to those two types.
            DeleteSelectedItems(documents.filterIsInstance<MyDocument>(), pdfs.filterIsInstance<ImageItem>(), this@HomeViewModel, context)()
        }
    }

    suspend fun ensureStorageAccess(context: Context) {
        // Runs the PDF query only on Android R or newer. Below R the call returns without doing
        // anything.
        if (AppUtils.isBelowAndroidR().not()) withContext(Dispatchers.IO) {
            queryPdfFilesCoroutine(
                this@HomeViewModel,
                context
            )
        }
    }

    suspend fun updateDocument(document: MyDocument) =
        withContext(Dispatchers.IO) { UpdateDocumentCoroutine(this@HomeViewModel, document)() }

    /** Publishes the PDF-document and stored-PDF counts; a count left null keeps its value. */
    fun updatePdfCounts(pdfDocumentCount: Int? = null, devicePdfCount: Int? = null) {
        // Example: the state is (5, 12) and updatePdfCounts(devicePdfCount = 3) is called. The
        // result is (5, 3), because the null document count keeps 5.
        navigationEventState.update {
            PdfCountsState(pdfDocumentCount ?: it.pdfDocumentCount, devicePdfCount ?: it.devicePdfCount)
        }
    }

    /** A camera launch has started the camera; the next one may go. */
    fun endCameraLaunch() {
        // Clears only the in-progress flag. The document type and feature value stay as the last
        // launch set them.
        pdfNavigationState.update { it.copy(isNavigating = false) }
    }

    /** The list settings as the preference keys change (loadSettingsKeysCoroutine). */
    fun setListType(isGridView: Boolean) {
        preferencesState.update { PreferencesState(isGridView, it.sortByName, it.sortAscending) }
    }

    /**
     * Each setter rebuilds PreferencesState while keeping the other two fields. Because update
     * retries if the value changed meanwhile, two setters running at once do not lose each other's
     * field.
     */
    fun setSortType(sortByName: Boolean) {
        preferencesState.update { PreferencesState(it.isGridView, sortByName, it.sortAscending) }
    }

    fun setSortOrder(sortAscending: Boolean) {
        preferencesState.update { PreferencesState(it.isGridView, it.sortByName, sortAscending) }
    }

    /**
     * The four flag combinations pick the document comparator modes 20 to 23: name ascending 20,
     * name descending 22, not by name ascending 21, otherwise 23. sortedWith returns a new list and
     * keeps the order of equal items.
     */
    fun <T : Any> sortDocuments(docs: List<T>): List<T> {
        return docs.sortedWith(
            when {
                // The mode is chosen once before sorting begins, so a single call always sorts
                // with one comparator even if the preferences change during the sort.
                preferencesState.value.sortByName && preferencesState.value.sortAscending -> ItemComparator(
                    20
                )

                preferencesState.value.sortByName && !preferencesState.value.sortAscending -> ItemComparator(
                    22
                )

                !preferencesState.value.sortByName && preferencesState.value.sortAscending -> ItemComparator(
                    21
                )

                else ->  ItemComparator(23)
            }
        )
    }

    /**
     * Same flag pattern as sortDocuments, using the PDF comparator modes 24 to 27.
     */
    fun <T : Any> sortPdfs(pdfs: List<T>): List<T> {
        return pdfs.sortedWith(
            when {
                preferencesState.value.sortByName && preferencesState.value.sortAscending -> ItemComparator(
                    24
                )

                preferencesState.value.sortByName && !preferencesState.value.sortAscending -> ItemComparator(
                    26
                )

                !preferencesState.value.sortByName && preferencesState.value.sortAscending -> ItemComparator(
                    25
                )

                else -> ItemComparator(27)
            }
        )
    }

    /**
     * Returns the selected PDFs from the visible page. Ids are matched as strings against
     * selectedPdfIds. Any page other than the PDF or favorites page yields an empty list.
     */
    fun filterSelectedPdfs(currentPage: Int, documentUi: FolderUiState): List<ImageItem> {
        val belowAndroidR = AppUtils.isBelowAndroidR()
        return when {
            // Page 1 counts as the PDF page only on Android R or newer. Below R, page 1 can
            // instead match the favorites index computed below.
            !belowAndroidR && currentPage == 1 -> pdfsState.value.documentPdfs.filter {
                documentUi.selectedPdfIds.contains(it.itemId.toString())
            }else -> {
                // The favorites index depends on the Android version and the remote flag. Example:
                // R or newer with folder_management_enabled true gives 3. Below R with the flag
                // false gives 1.
                val folderFragmentIndex = if (belowAndroidR) {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
                } else {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
                }
                if (currentPage == folderFragmentIndex) {
                    favoritesState.value.favoritePdfs.filter {
                        documentUi.selectedPdfIds.contains(it.itemId.toString())
                    }
                } else emptyList()
            }
        }
    }

    /**
     * Returns the selected documents from the visible page, matched by doc_id. Page 0 is the
     * document list, the favorites page uses the same index rule as filterSelectedPdfs, and any
     * other page yields an empty list.
     */
    fun filterSelectedDocuments(currentPage: Int, documentUi: FolderUiState): List<MyDocument> {
        return when {
            currentPage == 0 -> documentsState.value.documents.filter {
                documentUi.selectedDocumentIds.contains(it.doc_id)
            }

            else -> {
                // Computed the same way as in filterSelectedPdfs. The remote flag is read on every
                // call, so a changed remote value moves the favorites index immediately.
                val folderFragmentIndex = if (AppUtils.isBelowAndroidR()) {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
                } else {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
                }
                if (currentPage == folderFragmentIndex) {
                    favoritesState.value.favoriteDocuments.filter {
                        documentUi.selectedDocumentIds.contains(it.doc_id)
                    }
                } else emptyList()
            }
        }
    }
}
