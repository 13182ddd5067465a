/*
 * Keeps the folder-browsing screen's state in several MutableStateFlows, each exposed read-only,
 * and sends one-off FolderEvents through a buffered channel read as a flow. handleAction is the
 * single entry point for UI actions: each action launches a coroutine in viewModelScope, some on
 * Dispatchers.IO, that hands this view model to a helper, so the helpers read and write these same
 * flows. Two init blocks keep the selection in step with the documents that the document use cases
 * report as selected, and rerun a preferences refresh when any of three list or sort keys changes.
 * Loading a level cancels the previous folder observation and content load, so only the latest
 * level's jobs stay live. filterContent is a pure name filter used for search.
 */
package app.documents3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import actions.FolderAction
import app.options.DocumentOption
import app.folder.usecase.FolderUseCases
import app.folder4.FolderWithStats
import app.document.usecase.ScannerUseCases
import app.prefs.usecase.PrefsUseCases
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RemoteConfigHelper
import document.usecases.DocumentUseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The four use-case groups are public vals, so code handed this view model can reach them.
 */
class FolderViewModel(
    val folderUseCases: FolderUseCases,
    val documentUseCases: DocumentUseCases,
    val prefsUseCases: PrefsUseCases,
    val scannerUseCases: ScannerUseCases,
) : ViewModel() {

    /**
     * Each state is a public MutableStateFlow paired with an asStateFlow view of the same value;
     * helpers given the view model write the mutable one.
     */
    val loadingState = MutableStateFlow(LoadingState())
    val loadingStateFlow: StateFlow<LoadingState> = loadingState.asStateFlow()

    /**
     * Starts at the root: no folder id, an empty breadcrumb, subfolder creation allowed and MIXED
     * browsing.
     */
    val screenState = MutableStateFlow(
        NavigationState(
            currentFolderId = null,
            breadcrumb = emptyList(),
            canCreateSubfolder = true,
            browseMode = BrowseMode.MIXED,
        ),
    )
    val screenStateFlow: StateFlow<NavigationState> = screenState.asStateFlow()

    val foldersState = MutableStateFlow(FoldersState())
    val foldersStateFlow: StateFlow<FoldersState> = foldersState.asStateFlow()

    val documentsState = MutableStateFlow(DocumentsState(emptyList(), emptyList()))
    val documentsStateFlow: StateFlow<DocumentsState> = documentsState.asStateFlow()

    /**
     * clearSelection resets to this exact value; the copy calls below set the first four
     * constructor fields by position, so their order matters.
     */
    val selectionState = MutableStateFlow(SelectionState(false, emptySet(), 0, false, emptyList()))
    val selectionStateFlow: StateFlow<SelectionState> = selectionState.asStateFlow()

    val searchState = MutableStateFlow(SearchState(false, ""))
    val searchStateFlow: StateFlow<SearchState> = searchState.asStateFlow()

    /**
     * Read synchronously while the view model is built, each key defaulting to false; a stored
     * value that is not a Boolean makes the cast throw during construction. The constructor takes
     * the values in the order list, sort, asec, and the second init block watches the same three
     * keys.
     */
    val sortPrefsState =
        MutableStateFlow(
            PreferencesState(
                prefsUseCases.getPrefsValue.getValue(false, "universal_list_type") as Boolean,
                prefsUseCases.getPrefsValue.getValue(false, "universal_sort_type") as Boolean,
                prefsUseCases.getPrefsValue.getValue(false, "universal_asec_type") as Boolean,
            ),
        )
    val prefsStateFlow: StateFlow<PreferencesState> = sortPrefsState.asStateFlow()

    /**
     * BUFFERED lets send proceed without a waiting collector until the buffer fills; receiveAsFlow
     * hands each event to only one collector, not to all of them.
     */
    val events = Channel<FolderEvent>(Channel.BUFFERED)
    val eventFlow: Flow<FolderEvent> = events.receiveAsFlow()

    /**
     * The coroutine watching the open folder; LoadLevel cancels it before choosing root or folder.
     */
    private var folderLoadJob: Job? = null

    /**
     * The content load started by loadDocuments, cancelled each time a new load starts.
     */
    private var foldersJob: Job? = null

    init {

        viewModelScope.launch {
            // collectLatest drops an unfinished update when a newer list arrives. Only ids, count
            // and the list are rewritten, so three selected documents give a count of 3 and the
            // other fields stay as they were.
            documentUseCases.getSelectedDocuments().collectLatest { documents ->
                selectionState.update { state ->
                    state.copy(
                        selectedDocumentIds = documents.map { it.doc_id }.toSet(),
                        selectedDocumentCount = documents.size,
                        selectedDocuments = documents,
                    )
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            // Any change to one of the three keys reruns the refresh; collectLatest cancels a
            // refresh still running when another change comes in.
            prefsUseCases.observePrefsChanges.observeKeys(
                setOf(
                    "universal_list_type",
                    "universal_sort_type",
                    "universal_asec_type",
                ),
            ).collectLatest {
                (RefreshPreferencesJob(this@FolderViewModel, null) as suspend (Unit) -> Unit)(Unit)
            }
        }
    }

    /**
     * Pure function with no state access. For example, the query "  tax " trims to "tax" and
     * matches a folder named "Taxes" without regard to case. A null document title counts as empty
     * and never matches a non-blank query.
     */
    fun filterContent(
        query: String,
        folders: List<FolderWithStats>,
        documents: List<MyDocument>,
        mode: BrowseMode,
    ): Pair<List<FolderWithStats>, List<MyDocument>> {
        val trimmed = query.trim()
        // A blank query returns both inputs unchanged, even in the folder-only modes.
        if (trimmed.isEmpty()) return folders to documents
        val filteredFolders =
            folders.filter {
                it.folder.folder_name.contains(trimmed, ignoreCase = true)
            }
        val filteredDocs =
            when (mode) {
                BrowseMode.MIXED -> documents.filter { (it.doc_title ?: "").contains(trimmed, ignoreCase = true) }
                // With a non-blank query, these modes always return no documents, whatever the
                // input list holds.
                BrowseMode.FOLDERS_ONLY, BrowseMode.SUBFOLDERS_ONLY -> emptyList()
            }
        return filteredFolders to filteredDocs
    }


    /**
     * Returns as soon as the work is launched; state changes made inside those coroutines land
     * later, and separate actions run in no guaranteed order unless a job is cancelled first.
     */
    fun handleAction(action: FolderAction) {
        when (action) {
            is LoadLevel -> {
                // Cancelled before the branch, so the old folder's observation stops even when
                // moving to the root.
                folderLoadJob?.cancel()
                val folderId = action.folderId
                if (folderId == null) {
                    // At the root the breadcrumb is cleared.
                    viewModelScope.launch {
                        (ResetSelectionJob(this@FolderViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
                    }
                }
                if (folderId != null) {
                    folderLoadJob =
                        viewModelScope.launch {
                            ObserveFolderContinuation(this@FolderViewModel)(folderId)
                        }
                }
                // Runs for both cases, with a null id at the root.
                loadDocuments(folderId, action.browseMode)
            }
            is CreateFolder -> {
                // Trimming means "  Work " creates a folder named "Work".
                val name = action.name.trim()
                val context = action.context
                // A name that is blank after trimming goes to emitErrorMessage and returns before the
                // remote flag is read.
                if (name.isEmpty()) {
                    viewModelScope.launch {
                        emitErrorMessage(context)
                    }
                    return
                }
                // When the remote flag is false, the action ends with no error and no folder.
                if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    viewModelScope.launch {
                        validateAndCreateFolder(context, name, action.folderColor)
                    }
                } else {
                    return
                }
            }
            is OpenDocument2 -> {
                viewModelScope.launch {
                    EmitDocumentContinuation(this@FolderViewModel, action.document)()
                }
            }
            is MoveFolder -> {
                viewModelScope.launch(Dispatchers.IO) {
                    deleteFolderFlow(this@FolderViewModel, action.folder, action.context)
                }
            }
            is DeleteFolder -> {
                // The same call that showFolderMenuCoroutine makes for the open folder, here with
                // the listed folder's id.
                val activity = action.context
                val from = action.folderId
                viewModelScope.launch {
                    openDocumentFolder(from, activity, isSearchMode = false)
                }
            }
            is UpdateFolderDetails -> {
                viewModelScope.launch {
                    UpdateFolderCoroutine(action.newName, action.newColor, this@FolderViewModel, action.context, action.folderId).run()
                }
            }
            is RenameDocument -> {
                viewModelScope.launch(Dispatchers.IO) {
                    renameDocumentSuspend(action.newName, this@FolderViewModel, action.document, action.context)
                }
            }
            is DeleteDocument -> {
                viewModelScope.launch(Dispatchers.IO) {
                    deleteDocumentAndNotify(action.document, action.context)
                }
            }
            is ShowDocumentMoreOptions2 -> {
                viewModelScope.launch {
                    showMoreOptions(this@FolderViewModel, action.document)
                }
            }
            is ToggleDocumentFavorite -> {
                // Runs the same helper with the same arguments as the FAVOURITE menu option below.
                viewModelScope.launch(Dispatchers.IO) {
                    loadDocumentSize(this@FolderViewModel, action.document, action.context)
                }
            }
            is UpdateSorting -> {
                viewModelScope.launch {
                    (UpdateSortingJob(this@FolderViewModel, action.sortByName, action.sortAscending, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            is HandleDocumentMoreOption2 -> {
                val option = action.option
                val document = action.document
                when (option) {
                    DocumentOption.MOVE -> {
                        viewModelScope.launch {
                            CheckFolderManagementAccess(this@FolderViewModel, document).check()
                        }
                    }
                    // The PDF operations share one path that receives the option's name as a string.
                    DocumentOption.SPLIT, DocumentOption.MERGE, DocumentOption.LOCK, DocumentOption.UNLOCK,
                    DocumentOption.SIGN -> {
                        // The enum constant's name, for example "SPLIT".
                        val optionName = option.name
                        viewModelScope.launch(Dispatchers.IO) {
                            ResolveDocumentCoroutine(this@FolderViewModel, document, optionName)()
                        }
                    }
                    DocumentOption.FAVOURITE -> {
                        viewModelScope.launch(Dispatchers.IO) {
                            loadDocumentSize(this@FolderViewModel, document, action.context)
                        }
                    }
                    else -> {
                        viewModelScope.launch {
                            EmitDocumentEventCoroutine(this@FolderViewModel, document, option)()
                        }
                    }
                }
            }
            is EnterSelectionMode -> {
                val documentId = action.documentId
                viewModelScope.launch(Dispatchers.IO) {
                    EnterSelectionModeCoroutine(this@FolderViewModel, documentId)()
                }
                // Selection starts with just this document
                val selected = setOf(documentId)
                // This update runs at once on the calling thread and does not wait for the IO
                // coroutine. The positional copy sets the first flag to true, the ids to the one
                // id, the count to 1 and the fourth flag to false, and keeps selectedDocuments.
                // The init collector may later rewrite the ids, count and list from the use cases.
                selectionState.update { it.copy(true, selected, selected.size, false) }
            }
            is ToggleDocumentSelection -> {
                // Membership is read now, at dispatch, and passed with the id to the IO helper.
                val contains = selectionState.value.selectedDocumentIds.contains(action.documentId)
                val important = action.documentId
                viewModelScope.launch(Dispatchers.IO) {
                    toggleItemSelection(contains, this@FolderViewModel, important)
                }
            }
            // Resets the selection through the same path that clearSelection provides.
            ActionEvent.DeleteSelection -> clearSelection()
            ActionEvent.RenameDocument -> {
                // Select all documents
                val items = documentsState.value.documents
                // The ids are captured before the list is rewritten. The list changes at once, and
                // selectAllItems runs afterwards on IO.
                val ids = items.map { it.doc_id }
                documentsState.update {
                    it.copy(documents = items.map { doc -> doc.copy(selected = 1) })
                }
                viewModelScope.launch(Dispatchers.IO) {
                    selectAllItems(ArrayList(ids), this@FolderViewModel)
                }
            }
            ActionEvent.ShowDocuments -> {
                // Deselect all documents
                val ids = selectionState.value.selectedDocumentIds
                val items = documentsState.value.documents
                // Every loaded document is marked 0 at once, while the IO call gets the ids from
                // selectionState rather than from this list.
                documentsState.update {
                    it.copy(documents = items.map { doc -> doc.copy(selected = 0) })
                }
                viewModelScope.launch(Dispatchers.IO) {
                    deselectAllItems(ids)
                }
            }
            ActionEvent.DismissDialog -> {
                // Runs the grid-view job despite the action's name.
                viewModelScope.launch {
                    (ToggleGridViewJob(this@FolderViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            ActionEvent.OpenDocument -> {
                viewModelScope.launch {
                    validateSelection()
                }
            }
            ActionEvent.ShowFolders -> {
                viewModelScope.launch {
                    confirmDeleteSelected(this@FolderViewModel)
                }
            }
            ActionEvent.MoveSelection -> {
                viewModelScope.launch {
                    moveSelectedDocuments(this@FolderViewModel)
                }
            }
            is DeleteSelectedDocuments -> {
                viewModelScope.launch(Dispatchers.IO) {
                    processDocumentsJob(action.documents, action.context)
                }
            }
            // Reloads the current folder in the current mode; the new load cancels any load still
            // running.
            ActionEvent.ShareSelection -> loadDocuments(screenState.value.currentFolderId, screenState.value.browseMode)
            ActionEvent.ClearSelection -> {
                viewModelScope.launch {
                    RefreshSearchStateCoroutine(this@FolderViewModel)()
                }
            }
            ActionEvent.SelectAll -> {
                viewModelScope.launch {
                    ClearSearchCoroutine(this@FolderViewModel)()
                }
            }
            is UpdateSearchQuery -> {
                viewModelScope.launch {
                    UpdateSearchQueryCoroutine(this@FolderViewModel, action.query).run()
                }
            }
            is RenameCurrentFolder -> {
                viewModelScope.launch {
                    folderOpenCoroutine(this@FolderViewModel, action.context, action.newName)
                }
            }
            is ShareFolder2 -> {
                viewModelScope.launch {
                    loadFolderDocuments(this@FolderViewModel, action.context, action.folderId)
                }
            }
            // The more menu's delete and "Move to" (the pending's FolderEmptyDelete / FolderAddDocument).
            is DeleteCurrentFolder -> {
                viewModelScope.launch {
                    showFolderMenuCoroutine(action.context)
                }
            }
            is MoveCurrentFolder -> {
                viewModelScope.launch {
                    OpenFolderForEdit(this@FolderViewModel, action.context).open()
                }
            }
            // The other actions wait in FolderViewModelPending.kt with the helpers they launch.
            else -> {}
        }
    }

    /**
     * The ids are captured before the reset, so the IO helper receives the old set while the state
     * returns to its initial value immediately.
     */
    fun clearSelection() {
        val selected = selectionState.value.selectedDocumentIds
        viewModelScope.launch(Dispatchers.IO) {
            ExitSelectionModeCoroutine(selected, this@FolderViewModel)()
        }
        selectionState.update { SelectionState(false, emptySet(), 0, false, emptyList()) }
    }

    /** The open folder goes as a listed one does: at once when empty, else after the delete dialog (ShowDeleteFolderDialog). */
    private suspend fun showFolderMenuCoroutine(context: Context) {
        // Does nothing at the root, where there is no current folder id.
        val folderId = screenState.value.currentFolderId ?: return
        openDocumentFolder(folderId, context, isSearchMode = false)
    }

    fun openFolder(
        context: Context,
        folderId: String,
        artist: Boolean,
        gold: Boolean,
    ) {
        // Launched on IO and not awaited; the caller gets no result or error back.
        viewModelScope.launch(Dispatchers.IO) {
            updateDocumentFavorite(folderId, artist, gold, context)
        }
    }

    /** A document's page files, looked up on IO (the row share's file list). */
    @Suppress("UNCHECKED_CAST")
    suspend fun queryDocumentFolder(document: MyDocument): List<java.io.File> =
        withContext(Dispatchers.IO, DeleteDocumentJob(this, document, null) as suspend CoroutineScope.() -> List<java.io.File>)

    /**
     * Only the latest call's load survives: two quick calls for different folders cancel the first
     * load. LoadLevel and ShareSelection are the callers here.
     */
    internal fun loadDocuments(
        from: String?,
        gold: BrowseMode,
    ) {
        foldersJob?.cancel()
        foldersJob =
            viewModelScope.launch {
                LoadFolderContents(from, gold, this@FolderViewModel).load()
            }
    }
}
