package app.pdf5

import app.base.SetUtils
import app.base.UiAction
import app.camera.session.DocumentKind
import app.document.event.DocumentEvent
import app.error.AppError
import app.pdfevent.PdfEvent
import app.document.usecase.ScannerUseCases
import document.usecases.DocumentUseCases
import app.documents4.ActivityLifecycleState
import app.documents4.CameraLaunchParams
import app.documents4.CameraLaunchRequest
import app.documents4.ClearSelectionAction
import app.documents4.ConsumeHomeReturnSignalAction
import app.documents4.DeleteDocumentAction
import app.documents4.DeletePdfAction
import app.documents4.DeselectAllAction
import app.documents4.DocumentListState
import app.documents4.DocumentMenuAction
import app.documents4.DocumentOptionAction
import app.documents4.DocumentPdfsState
import app.documents4.EditDocumentAction
import app.documents4.FavoritesState
import app.documents4.FileObserverState
import app.documents4.FolderUiState
import app.documents4.HomeCreatedAction
import app.documents4.HomeResumedAction
import app.documents4.HomeStartedAction
import app.documents4.LaunchCameraAction
import app.documents4.NavigationState
import app.documents4.OpenDocumentAction
import app.documents4.OpenPdfAction
import app.documents4.PdfCountsState
import app.documents4.PreferencesState
import app.documents4.RefreshCurrentPageAction
import app.documents4.RefreshDocumentsAction
import app.documents4.RefreshFavoritesAction
import app.documents4.RefreshPdfsAction
import app.documents4.RenameDocumentAction
import app.documents4.RenamePdfAction
import app.documents4.SelectAllAction
import app.documents4.SelectPageAction
import app.documents4.SetFeatureAction
import app.documents4.ShareDocumentAction
import app.documents4.SharePdfAction
import app.documents4.SortAction
import app.documents4.StartSelectionAction
import app.documents4.ToggleListTypeAction
import app.documents4.ToggleSelectionAction
import app.documents4.WalkthroughState
import app.folder3.ItemComparator
import app.model.ImageItem
import app.pdf.usecase.PdfUseCases
import app.prefs.usecase.PrefsUseCases
import app.scanner.reminder.AppUtils
import app.pdf3.PivotSession
import app.signal.HomeReturnSignalRepository
import app.tabs.HomeTabs
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    val documentUseCases: DocumentUseCases,
    val pdfUseCases: PdfUseCases,
    val scannerUseCases: ScannerUseCases,
    val prefsUseCases: PrefsUseCases,
    private val homeReturnSignalRepository: HomeReturnSignalRepository
) : ViewModel() {

    /**
     * These jobs let each restart function tell whether its load is still running.
     */
    private val pivotSession = PivotSession()
    private var loadPdfsJob: Job? = null
    private var refreshJob: Job? = null
    private var loadDocumentsJob: Job? = null

    private val fragmentNavigationState = MutableStateFlow(NavigationState(0))
    val fragmentNavigationFlow = fragmentNavigationState.asStateFlow()

    private val documentListState = MutableStateFlow(DocumentListState(emptyList(), false, false, null))
    val documentListFlow = documentListState.asStateFlow()
    private val pdfListState = MutableStateFlow(DocumentPdfsState(emptyList(), false, false, null))
    val pdfListFlow = pdfListState.asStateFlow()
    val favoritesState =
        MutableStateFlow(FavoritesState(emptyList(), emptyList(), emptyList(), false, false, null))
    val documentPdfsFlow = favoritesState.asStateFlow()
    private val selectionListState =
        MutableStateFlow(FolderUiState(false, emptySet(), emptySet(), 0, false, emptyList(), emptyList()))
    val documentUiFlow = selectionListState.asStateFlow()
    /**
     * These keys default to false on first run and are the same keys written by
     * ToggleListTypeAction and SortAction, so a change survives a new ViewModel.
     */
    private val preferencesState = MutableStateFlow(
        PreferencesState(
            isCompactMode = prefsUseCases.getPrefsValue(false, "universal_list_type"),
            sortByName = prefsUseCases.getPrefsValue(false, "universal_sort_type"),
            sortAscending = prefsUseCases.getPrefsValue(false, "universal_asec_type")
        )
    )
    val preferencePdfsFlow = preferencesState.asStateFlow()

    private val appLifecycleState = MutableStateFlow(FileObserverState(null))
    private val activityLifecycleState = MutableStateFlow(ActivityLifecycleState(false))
    /**
     * Both counts start at -1 until a value is published.
     */
    private val navigationEventState = MutableStateFlow(PdfCountsState(-1, -1))
    val viewModelNavEventFlow = navigationEventState.asStateFlow()
    private val homeReturnSignalFlow = MutableStateFlow(WalkthroughState(false))
    val homeReturnSignalFlowState = homeReturnSignalFlow.asStateFlow()
    /**
     * isNavigating starts false so the first camera launch goes through. isFeatureActive stays
     * null until SetFeatureAction sets it.
     */
    private val pdfNavigationState = MutableStateFlow(
        CameraLaunchParams(
            navigationCount = "Document",
            isFeatureActive = null,
            isNavigating = false,
            isIncognito = false
        )
    )
    val pdfNavigationFlow = pdfNavigationState.asStateFlow()

    /**
     * Buffered channels exposed with receiveAsFlow deliver each event to only one collector and
     * are not replayed. Events sent while nobody collects wait in the buffer.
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
     * Six coroutines start as soon as the ViewModel is built. The two observers doing storage work
     * run on IO, and the rest run on the main dispatcher of viewModelScope.
     */
    init {
        viewModelScope.launch { DelayedLoadCoroutine(this@HomeViewModel) }
        viewModelScope.launch { LoadSettingsKeysCoroutine(this@HomeViewModel) }
        viewModelScope.launch(Dispatchers.IO) { ObserveDocumentStateCoroutine(this@HomeViewModel) }
        viewModelScope.launch(Dispatchers.IO) { ObserveDocumentListCoroutine(this@HomeViewModel) }
        viewModelScope.launch { ObservePdfListCoroutine(this@HomeViewModel) }
        viewModelScope.launch { ObservePdfChangesCoroutine(this@HomeViewModel) }
    }

    fun onAction(action: UiAction) {
        when (action) {
            is SelectPageAction -> {
                val page = action.page
                fragmentNavigationState.update { it.copy(currentPage = page) }
            }

            RefreshDocumentsAction -> {
                restartDocumentLoad()
                return
            }

            RefreshPdfsAction -> {
                restartPdfLoad()
                return
            }

            RefreshFavoritesAction -> {
                restartFolderLoad()
                return
            }

            is StartSelectionAction -> {
                val id = action.id
                val isDocument = action.isDocument
                viewModelScope.launch(Dispatchers.IO) { StartSelectionCoroutine(isDocument, this@HomeViewModel, id) }
                // The pressed item becomes the only selection of its kind; the other kind keeps its selection
                val selectedDocumentIds =
                    if (isDocument) SetUtils.setOfItem(id) else selectionListState.value.selectedDocumentIds
                val selectedPdfIds =
                    if (!isDocument) SetUtils.setOfItem(id) else selectionListState.value.selectedPdfIds
                selectionListState.update {
                    // Positional copy: the first argument turns selection mode on, the fourth is
                    // the combined count, and the fifth is reset to false.
                    it.copy(true, selectedDocumentIds, selectedPdfIds, selectedPdfIds.size + selectedDocumentIds.size, false)
                }
                viewModelScope.launch { UpdateSelectionUiCoroutine(this@HomeViewModel) }
                return
            }

            ClearSelectionAction -> {
                clearSelection()
                return
            }

            is ToggleSelectionAction -> {
                val id = action.id
                val isDocument = action.isDocument
                if (isDocument) {
                    // Membership is read here, before the launch, so the coroutine acts on the
                    // state as it was at the tap even if the selection changes meanwhile.
                    val contains = selectionListState.value.selectedDocumentIds.contains(id)
                    viewModelScope.launch(Dispatchers.IO) {
                        ToggleDocumentSelectionCoroutine(contains, this@HomeViewModel, id)
                    }
                    return
                }
                val contains = selectionListState.value.selectedPdfIds.contains(id)
                viewModelScope.launch(Dispatchers.IO) { TogglePdfSelectionCoroutine(contains, this@HomeViewModel, id) }
                return
            }

            SelectAllAction -> {
                val page = fragmentNavigationState.value.currentPage
                if (page == 0) {
                    val documents = documentListState.value.documentList
                    val documentIds = documents.map { it.doc_id }
                    // The visible list is marked selected at once, while the id list is handed to
                    // the IO coroutine, so the UI does not wait on storage.
                    val selectedDocuments = documents.map { it.copy(isSelected = 1) }
                    documentListState.update { it.copy(documentList = selectedDocuments) }
                    viewModelScope.launch(Dispatchers.IO) { SelectAllDocumentsCoroutine(documentIds, this@HomeViewModel) }
                    return
                }
                if (HomeTabs.isPdfTab(page)) {
                    val pdfs = pdfListState.value.pdfList
                    // PDF ids are turned into strings to match the string ids kept in
                    // selectedPdfIds.
                    val pdfIds = pdfs.map { it.id.toString() }
                    val selectedPdfs = pdfs.map { it.copy(isSelected = 1) }
                    pdfListState.update { it.copy(pdfList = selectedPdfs) }
                    viewModelScope.launch(Dispatchers.IO) { SelectAllPdfsCoroutine(pdfIds, this@HomeViewModel) }
                    return
                }
                if (page == HomeTabs.favoritesTabIndex()) {
                    val documents = favoritesState.value.documents
                    val pdfs = favoritesState.value.favoritesList
                    val documentIds = documents.map { it.doc_id }
                    val pdfIds = pdfs.map { it.id.toString() }
                    val selectedDocuments = documents.map { it.copy(isSelected = 1) }
                    val selectedPdfs = pdfs.map { it.copy(isSelected = 1) }
                    favoritesState.update { it.copy(documents = selectedDocuments, favoritesList = selectedPdfs) }
                    viewModelScope.launch(Dispatchers.IO) {
                        SelectAllFavoritesCoroutine(documentIds, this@HomeViewModel, pdfIds)
                    }
                    return
                }
                HomeTabs.onUnhandledTab(page)
                return
            }

            DeselectAllAction -> {
                val page = fragmentNavigationState.value.currentPage
                // The selected ids are captured before any list is cleared. The deselect coroutine
                // runs on every page, including an unhandled tab, where only the visible lists
                // stay untouched.
                val selectedDocumentIds = selectionListState.value.selectedDocumentIds
                val selectedPdfIds = selectionListState.value.selectedPdfIds
                if (page == 0) {
                    val documents = documentListState.value.documentList.map { it.copy(isSelected = 0) }
                    documentListState.update { it.copy(documentList = documents) }
                } else if (HomeTabs.isPdfTab(page)) {
                    val pdfs = pdfListState.value.pdfList.map { it.copy(isSelected = 0) }
                    pdfListState.update { it.copy(pdfList = pdfs) }
                } else if (page == HomeTabs.favoritesTabIndex()) {
                    val documents = favoritesState.value.documents.map { it.copy(isSelected = 0) }
                    val pdfs = favoritesState.value.favoritesList.map { it.copy(isSelected = 0) }
                    favoritesState.update { it.copy(documents = documents, favoritesList = pdfs) }
                } else {
                    HomeTabs.onUnhandledTab(page)
                }
                viewModelScope.launch(Dispatchers.IO) {
                    DeselectAllCoroutine(selectedDocumentIds, this@HomeViewModel, selectedPdfIds)
                }
                return
            }

            is OpenDocumentAction -> {
                val document = action.document
                viewModelScope.launch { OpenDocumentCoroutine(this@HomeViewModel, document) }
                return
            }

            is OpenPdfAction -> {
                val pdf = action.pdf
                viewModelScope.launch { OpenPdfCoroutine(this@HomeViewModel, pdf) }
                return
            }

            is ShareDocumentAction -> {
                val context = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) { ShareDocumentCoroutine(this@HomeViewModel, document, context) }
                return
            }

            is SharePdfAction -> {
                val context = action.context
                val pdf = action.pdf
                viewModelScope.launch(Dispatchers.IO) { SharePdfCoroutine(pdf, context, this@HomeViewModel) }
                return
            }

            is RenameDocumentAction -> {
                val context = action.context
                val document = action.document
                val newName = action.newName
                viewModelScope.launch(Dispatchers.IO) {
                    RenameDocumentCoroutine(newName, this@HomeViewModel, document, context)
                }
                return
            }

            is RenamePdfAction -> {
                val context = action.context
                val pdf = action.pdf
                val newName = action.newName
                viewModelScope.launch(Dispatchers.IO) { RenamePdfCoroutine(newName, this@HomeViewModel, pdf, context) }
                return
            }

            is DeleteDocumentAction -> {
                val context = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) { DeleteDocumentCoroutine(this@HomeViewModel, document, context) }
                return
            }

            is DeletePdfAction -> {
                val context = action.context
                val pdf = action.pdf
                viewModelScope.launch(Dispatchers.IO) { DeletePdfCoroutine(pdf, context, this@HomeViewModel) }
                return
            }

            is DocumentMenuAction -> {
                val context = action.context
                val document = action.document
                val option = action.option
                // The option's position in its enum decides which handler runs
                when (option.ordinal) {
                    // The branches match on enum position, so adding, removing or reordering
                    // entries in the option enum sends an option to a different handler. Positions
                    // 3 to 6 go to the shared option handler on IO, 9 shares, 10 edits, and every
                    // other position is handled on the main thread.
                    3, 4, 5, 6 -> viewModelScope.launch(Dispatchers.IO) {
                        HandleDocumentOptionCoroutine(this@HomeViewModel, document, option)
                    }

                    9 -> viewModelScope.launch(Dispatchers.IO) {
                        ShareDocumentCoroutine(this@HomeViewModel, document, context)
                    }

                    10 -> viewModelScope.launch { EditDocumentCoroutine(this@HomeViewModel, document) }

                    else -> viewModelScope.launch(Dispatchers.Main.immediate) {
                        HandleDocumentOptionOnMainCoroutine(this@HomeViewModel, document, option)
                    }
                }
                return
            }

            is HomeCreatedAction -> {
                val activity = action.activity
                // Main.immediate runs the work at once when already on the main thread, so it
                // happens inside the lifecycle callback that sent the action.
                viewModelScope.launch(Dispatchers.Main.immediate) { HomeCreatedCoroutine(this@HomeViewModel, activity) }
                return
            }

            is HomeResumedAction -> {
                val activity = action.activity
                viewModelScope.launch(Dispatchers.Main.immediate) { HomeResumedCoroutine(this@HomeViewModel, activity) }
                return
            }

            is HomeStartedAction -> {
                val activity = action.activity
                viewModelScope.launch(Dispatchers.Main.immediate) { HomeStartedCoroutine(this@HomeViewModel, activity) }
                return
            }

            is EditDocumentAction -> {
                val document = action.document
                viewModelScope.launch { EditDocumentCoroutine(this@HomeViewModel, document) }
                return
            }

            ToggleListTypeAction -> {
                // The new value is written to prefs first, so the key read at construction matches
                // what is shown.
                val isCompactMode = !preferencesState.value.isCompactMode
                prefsUseCases.setPrefsValue(isCompactMode, "universal_list_type")
                preferencesState.update { it.copy(isCompactMode = isCompactMode) }
            }

            is SortAction -> {
                val sortByName = action.sortByName
                val sortAscending = action.sortAscending
                // Both flags are persisted and then published before the sort is launched, because
                // sortPdfs and sortDocuments read preferencesState when they run.
                prefsUseCases.setPrefsValue(sortByName, "universal_sort_type")
                prefsUseCases.setPrefsValue(sortAscending, "universal_asec_type")
                preferencesState.update { it.copy(sortByName = sortByName, sortAscending = sortAscending) }
                viewModelScope.launch(Dispatchers.Default) { ApplySortCoroutine(this@HomeViewModel) }
                return
            }

            RefreshCurrentPageAction -> {
                val page = fragmentNavigationState.value.currentPage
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
                viewModelScope.launch(Dispatchers.IO) {
                    HandleDocumentOptionCoroutine(this@HomeViewModel, document, option)
                }
                return
            }

            is LaunchCameraAction -> {
                // A launch that is already under way is not started twice
                if (!pdfNavigationState.value.isNavigating) {
                    // isNavigating is set before anything is launched, so a second
                    // LaunchCameraAction arriving meanwhile does nothing and falls out of the
                    // when.
                    pdfNavigationState.update { it.copy(navigationCount = action.documentName, isNavigating = true) }
                    viewModelScope.launch { CameraLaunchGuardCoroutine(this@HomeViewModel) }
                    val documentKind = action.documentKind
                    val isIdCard = documentKind == DocumentKind.ID_CARD
                    val isPassport = documentKind == DocumentKind.PASSPORT
                    // Read after the update above, which leaves this field alone. It stays null
                    // until a SetFeatureAction has been received.
                    val featureValue = pdfNavigationState.value.isFeatureActive
                    val request = CameraLaunchRequest(
                        action.documentName,
                        isIdCard,
                        isPassport,
                        action.primaryOption,
                        action.secondaryOption,
                        action.tertiaryOption,
                        action.extraValue,
                        featureValue,
                        action.extraOption
                    )
                    viewModelScope.launch { LaunchCameraCoroutine(this@HomeViewModel, request) }
                    return
                }
            }

            is SetFeatureAction -> {
                val value = action.value
                pdfNavigationState.update { it.copy(isFeatureActive = value) }
            }

            ConsumeHomeReturnSignalAction -> {
                // Read-and-clear: the repository flag is reset once it is consumed, so a second
                // ConsumeHomeReturnSignalAction yields false.
                val hasReturnSignal = homeReturnSignalRepository.hasReturnSignal
                homeReturnSignalRepository.hasReturnSignal = false
                pdfNavigationState.update { it.copy(isIncognito = hasReturnSignal) }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun clearSelection() {
        // The current ids are captured before the state is reset below, so the coroutine still
        // receives what was selected. Calling this with nothing selected passes two empty sets.
        val selectedDocumentIds = selectionListState.value.selectedDocumentIds
        val selectedPdfIds = selectionListState.value.selectedPdfIds
        viewModelScope.launch(Dispatchers.IO) {
            ClearSelectedItemsCoroutine(selectedDocumentIds, this@HomeViewModel, selectedPdfIds)
        }
        // Selection mode, both id sets, the count and both selected lists are all cleared in one
        // update, so observers never see a partly cleared selection.
        selectionListState.update {
            it.copy(
                false,
                selectedDocumentIds = emptySet(),
                selectedPdfIds = emptySet(),
                0,
                false,
                selectedDocuments = emptyList(),
                selectedPdfs = emptyList()
            )
        }
        viewModelScope.launch { ClearSelectionDelayCoroutine(this@HomeViewModel) }
    }

    fun restartPdfLoad() {
        // A request made while a load is running is dropped, not restarted, so a refresh during
        // loading does not reload with newer input.
        if (loadPdfsJob?.isActive == true) return // Already loading – skip redundant call
        loadPdfsJob?.cancel()
        loadPdfsJob = viewModelScope.launch { LoadPdfFlowCoroutine(this@HomeViewModel) }
    }

    fun restartFolderLoad() {
        // Same rule as restartPdfLoad: a refresh already in progress absorbs the new request.
        if (refreshJob?.isActive == true) return // Already refreshing – skip
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { LoadFavoritesCoroutine(this@HomeViewModel) }
    }

    fun restartDocumentLoad() {
        // Same rule as restartPdfLoad: a document load already in progress absorbs the new
        // request.
        if (loadDocumentsJob?.isActive == true) return // Already refreshing – skip
        loadDocumentsJob?.cancel()
        loadDocumentsJob = viewModelScope.launch { LoadDocumentsCoroutine(this@HomeViewModel) }
    }

    suspend fun fetchDocument(document: MyDocument) {
        withContext(Dispatchers.IO) { GetDocumentByDocId(this@HomeViewModel, document) }
    }

    suspend fun saveDocumentCopy(document: MyDocument) =
        withContext(Dispatchers.IO) { SaveDocumentCopy(this@HomeViewModel, document) }

    suspend fun fetchPdfDetails(imageItem: ImageItem) =
        withContext(Dispatchers.IO) {
            UpdatePdfDetails(this@HomeViewModel, imageItem)
        }

    fun exportDocuments(context: Context, documents: List<Any>, pdfs: List<Any>) {
        viewModelScope.launch(Dispatchers.IO) { ExportDocumentsCoroutine(documents, pdfs, this@HomeViewModel, context) }
    }

    suspend fun ensureStorageAccess(context: Context) {
        // Runs only on Android R and later. Below R it returns without doing anything.
        if (AppUtils.isBelowAndroidR().not()) withContext(Dispatchers.IO) {
            EnsureStorageAccessCoroutine(
                this@HomeViewModel,
                context
            )
        }
    }

    suspend fun updateDocument(document: MyDocument) =
        withContext(Dispatchers.IO) { UpdateDocumentCoroutine(this@HomeViewModel, document) }

    companion object {
        /**
         * The four flag combinations pick comparator modes 20 to 23: name ascending 20, name
         * descending 22, not by name ascending 21, otherwise 23. sortedWith returns a new list and
         * keeps the order of equal items.
         */
        fun sortPdfs(viewModel: HomeViewModel, pdfs: List<Any>): List<Any> {
            return pdfs.sortedWith(
                when {
                    viewModel.preferencesState.value.sortByName && viewModel.preferencesState.value.sortAscending -> ItemComparator(
                        20
                    )

                    viewModel.preferencesState.value.sortByName && !viewModel.preferencesState.value.sortAscending -> ItemComparator(
                        22
                    )

                    !viewModel.preferencesState.value.sortByName && viewModel.preferencesState.value.sortAscending -> ItemComparator(
                        21
                    )

                    else ->  ItemComparator(23)
                }
            )
        }

        /**
         * Same flag pattern as sortPdfs, using comparator modes 24 to 27.
         */
        fun sortDocuments(viewModel: HomeViewModel, docs: List<Any>): List<Any> {
            return docs.sortedWith(
                when {
                    viewModel.preferencesState.value.sortByName && viewModel.preferencesState.value.sortAscending -> ItemComparator(
                        24
                    )

                    viewModel.preferencesState.value.sortByName && !viewModel.preferencesState.value.sortAscending -> ItemComparator(
                        26
                    )

                    !viewModel.preferencesState.value.sortByName && viewModel.preferencesState.value.sortAscending -> ItemComparator(
                        25
                    )

                    else -> ItemComparator(27)
                }
            )
        }

        /**
         * Returns only the PDFs whose string id is in documentUi.selectedPdfIds, taken from the
         * list of the given page. Any page other than the PDF or favorites page yields an empty
         * list.
         */
        fun filterSelectedPdfs(viewModel: HomeViewModel, currentPage: Int, documentUi: FolderUiState): List<Any> {
            val belowAndroidR = AppUtils.isBelowAndroidR()
            return when {
                !belowAndroidR && currentPage == 1 -> viewModel.pdfListState.value.pdfList.filter {
                    documentUi.selectedPdfIds.contains(it.id.toString())
                }else -> {
                    // Below Android R page 1 is not filtered as the PDF page and the favorites
                    // index is one lower. The "folder_management_enabled" remote flag raises it by
                    // one more. For example, on R or later with the flag on, page 3 filters
                    // favoritesList.
                    val folderFragmentIndex = if (belowAndroidR) {
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
                    } else {
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
                    }
                    if (currentPage == folderFragmentIndex) {
                        viewModel.favoritesState.value.favoritesList.filter {
                            documentUi.selectedPdfIds.contains(it.id.toString())
                        }
                    } else emptyList()
                }
            }
        }

        /**
         * Page 0 always filters the document list whatever the Android version, and the favorites
         * page filters favorite documents. Every other page gives an empty list.
         */
        fun filterSelectedDocuments(viewModel: HomeViewModel, currentPage: Int, documentUi: FolderUiState): List<Any> {
            return when {
                currentPage == 0 -> viewModel.documentListState.value.documentList.filter {
                    documentUi.selectedDocumentIds.contains(it.doc_id)
                }

                else -> {
                    // Must match the index rule in filterSelectedPdfs, so both lists agree on
                    // which page is the favorites page.
                    val folderFragmentIndex = if (AppUtils.isBelowAndroidR()) {
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
                    } else {
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
                    }
                    if (currentPage == folderFragmentIndex) {
                        viewModel.favoritesState.value.documents.filter {
                            documentUi.selectedDocumentIds.contains(it.doc_id)
                        }
                    } else emptyList()
                }
            }
        }
    }
}
