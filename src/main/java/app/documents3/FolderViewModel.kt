package app.documents3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import actions.FolderAction
import app.folder.usecase.FolderUseCases
import app.folder4.FolderWithStats
import app.document.usecase.ScannerUseCases
import app.prefs.usecase.PrefsUseCases
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RemoteConfigHelper
import document.usecases.DocumentUseCases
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

class FolderViewModel(
    private val folderUseCases: FolderUseCases,
    private val documentUseCases: DocumentUseCases,
    private val prefsUseCases: PrefsUseCases,
    private val scannerUseCases: ScannerUseCases,
) : ViewModel() {

    private val _loadingState = MutableStateFlow(LoadingState())
    val loadingStateFlow: StateFlow<LoadingState> = _loadingState.asStateFlow()

    /**
     * The screen starts at the root folder with an empty stack in mixed mode.
     */
    private val _screenState = MutableStateFlow(
        NavigationState(
            currentFolderId = null,
            folderStack = emptyList(),
            isRootFolder = true,
            browseMode = BrowseMode.MIXED,
        ),
    )
    val screenStateFlow: StateFlow<NavigationState> = _screenState.asStateFlow()

    private val _foldersState = MutableStateFlow(FoldersState())
    val foldersStateFlow: StateFlow<FoldersState> = _foldersState.asStateFlow()

    private val _documentsState = MutableStateFlow(DocumentsState(emptyList(), emptyList()))
    val documentsStateFlow: StateFlow<DocumentsState> = _documentsState.asStateFlow()

    private val _selectionState = MutableStateFlow(SelectionState(false, emptySet(), 0, false, emptyList()))
    val selectionStateFlow: StateFlow<SelectionState> = _selectionState.asStateFlow()

    private val _searchState = MutableStateFlow(SearchState(false, ""))
    val searchStateFlow: StateFlow<SearchState> = _searchState.asStateFlow()

    /**
     * The values are read once, synchronously, during construction, with false as the default. Any
     * stored value that is not Boolean makes the cast throw.
     */
    private val _prefsState =
        MutableStateFlow(
            PreferencesState(
                isListViewEnabled = prefsUseCases.getPrefsValue.getValue(false, "universal_list_type") as Boolean,
                isSortedByNameEnabled = prefsUseCases.getPrefsValue.getValue(false, "universal_sort_type") as Boolean,
                isAscendingSortEnabled = prefsUseCases.getPrefsValue.getValue(false, "universal_asec_type") as Boolean,
            ),
        )
    val prefsStateFlow: StateFlow<PreferencesState> = _prefsState.asStateFlow()

    /**
     * A buffered channel holds events sent while nobody collects, up to the default buffer size;
     * after that, send suspends. receiveAsFlow hands each event to one collector only and never
     * replays it.
     */
    private val eventChannel = Channel<ActionEvent>(Channel.BUFFERED)
    val eventFlow: Flow<ActionEvent> = eventChannel.receiveAsFlow()

    private var folderLoadJob: Job? = null

    private var foldersJob: Job? = null

    init {
        viewModelScope.launch {
            prefsUseCases.observePrefsChanges(
                setOf(
                    "universal_list_type",
                    "universal_sort_type",
                    "universal_asec_type",
                ),
            ).collectLatest {
                // collectLatest cancels a refresh still running when another of these keys
                // changes, so only the newest change finishes refreshing.
                refreshPreferencesJob()
            }
        }

        viewModelScope.launch {
            // The selected ids and count always follow this flow, so any immediate local change to
            // them can be replaced once the flow emits.
            documentUseCases.getSelectedDocuments().collectLatest { documents ->
                _selectionState.update { state ->
                    state.copy(
                        selectedDocumentIds = documents.map { it.doc_id }.toSet(),
                        selectedDocumentCount = documents.size,
                    )
                }
            }
        }
    }

    private fun filterContent(
        query: String,
        folders: List<FolderWithStats>,
        documents: List<MyDocument>,
        mode: BrowseMode,
    ): Pair<List<FolderWithStats>, List<MyDocument>> {
        // A query of only whitespace counts as empty and returns both lists unchanged. For
        // example, "  rec " is matched as "rec", so "Receipts" is kept.
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return folders to documents
        val filteredFolders =
            folders.filter {
                it.folder.folder_name.contains(trimmed, ignoreCase = true)
            }
        val filteredDocs =
            when (mode) {
                // A null title is treated as "", so it never matches a non-blank query.
                BrowseMode.MIXED -> documents.filter { (it.doc_title ?: "").contains(trimmed, ignoreCase = true) }
                // In folder-only mode no document is returned, even if its title matches.
                BrowseMode.FOLDERS_ONLY -> emptyList()
            }
        return filteredFolders to filteredDocs
    }

    fun openFolder(
        context: Context,
        folderId: String,
        artist: Boolean,
        gold: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            updateDocumentFavoriteJob(folderId, artist, gold, context)
        }
    }

    fun handleAction(action: FolderAction) {
        when (action) {
            is LoadFolder -> {
                // The previous observer is cancelled first so a stale folder cannot keep sending
                // updates. With a null id the cancelled job is not replaced, and cancelling it
                // again does nothing.
                folderLoadJob?.cancel()
                val folderId = action.folderId
                if (folderId == null) {
                    viewModelScope.launch {
                        clearFolderLoadJob()
                    }
                } else {
                    folderLoadJob =
                        viewModelScope.launch {
                            observeFolderContinuation(folderId)
                        }
                }
                // Contents reload for both the null and non-null id.
                loadDocuments(folderId, action.browseMode)
            }
            is CreateFolder -> {
                val name = action.name.trim()
                val context = action.context
                // A name that is blank after trimming goes to emitFolderJob and returns before the
                // remote flag is read.
                if (name.isEmpty()) {
                    viewModelScope.launch {
                        emitFolderJob(context)
                    }
                    return
                }
                // When this remote flag is false, the action does nothing.
                if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    viewModelScope.launch {
                        validateFolderNameCoroutine(
                            context = context,
                            folder = null,
                            fromHere = name,
                            artist = action.folderColor,
                        )
                    }
                } else {
                    return
                }
            }
            is DeleteFolder -> {
                val activity = action.context
                val from = action.folderId
                viewModelScope.launch {
                    openDocumentFolder(from, activity, artist = false)
                }
            }
            // Reloads with the current screen's folder and mode.
            ShareSelected -> loadDocuments(_screenState.value.currentFolderId, _screenState.value.browseMode)
            ExitSelectionMode -> clearSelection()
            is StartSelection -> {
                val documentId = action.documentId
                viewModelScope.launch(Dispatchers.IO) {
                    selectDocument(documentId)
                }
                // Selection starts with just this document
                val selected = setOf(documentId)
                // Local state is set at once, without waiting for selectDocument on IO. The first
                // four positional fields of SelectionState are replaced and the last is kept.
                _selectionState.update { it.copy(true, selected, selected.size, false) }
            }
            is ToggleSelection -> {
                // Reads the selection as it stands when the action arrives, not after pending IO
                // work.
                val contains = _selectionState.value.selectedDocumentIds.contains(action.documentId)
                val important = action.documentId
                viewModelScope.launch(Dispatchers.IO) {
                    toggleItemSelectionJob(contains, important)
                }
            }
            RenameCurrentFolder -> {
                // Select all documents
                val items = _documentsState.value.documents
                // The ids are captured before the list is rewritten. The list changes at once, and
                // selectAllJob runs afterwards on IO.
                val ids = items.map { it.doc_id }
                _documentsState.update {
                    it.copy(documents = items.map { doc -> doc.copy(doc_isFavourite = 1) })
                }
                viewModelScope.launch(Dispatchers.IO) {
                    selectAllJob(ids)
                }
            }
            RenameFolder -> {
                // Deselect all documents
                val ids = _selectionState.value.selectedDocumentIds
                val items = _documentsState.value.documents
                _documentsState.update {
                    it.copy(documents = items.map { doc -> doc.copy(doc_isFavourite = 0) })
                }
                viewModelScope.launch(Dispatchers.IO) {
                    deselectAllJob(ids)
                }
            }
            SelectAllMode -> {
                viewModelScope.launch {
                    validateSelection()
                }
            }
            DeleteGoBack -> {
                viewModelScope.launch {
                    confirmDeleteSelected()
                }
            }
            DuplicateElement -> {
                viewModelScope.launch {
                    moveSelectedDocumentsCoroutine()
                }
            }
            is MoveItToFolder -> {
                viewModelScope.launch {
                    checkFolderManagementAccess(action.document)
                }
            }
            is DeleteFolderItem -> {
                viewModelScope.launch(Dispatchers.IO) {
                    deleteFolderCoroutine(action.folder, action.context)
                }
            }
            is EditFolderItem -> {
                val newFolderItem = action.newFolder
                viewModelScope.launch {
                    updateFolderCoroutine(action.newName, action.newColor, action.context, newFolderItem)
                }
            }
            is ShareFolder -> {
                val activity = action.context
                val from = action.folderId

                viewModelScope.launch {
                    loadFolderDocuments(activity, from)
                }
            }
            is OnDocumentClick -> {
                viewModelScope.launch {
                    emitDocumentContinuation(action.document)
                }
            }
            is DocumentFavoriteToggle -> {
                val activity = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) {
                    loadDocumentSize(document, activity)
                }
            }
            is DocumentRenaming -> {
                val activity = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) {
                    renameDocumentContinuation(action.name, document, activity)
                }
            }
            is DocumentMove -> {
                val activity = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) {
                    deleteDocumentFlowCoroutine(document, activity)
                }
            }
            is DocumentMenuShow2 -> {
                viewModelScope.launch {
                    showMoreOptions(action.document)
                }
            }
            is DocumentMenuItemClick2 -> {
                val selectionActivity = action.context
                val option = action.option
                val document = action.document
                // COPY, SHARE, FAVOURITE, EDIT and DELETE share one path that receives the
                // option's name as a string.
                when (option) {
                    DocumentMenuAction.COPY,
                    DocumentMenuAction.SHARE,
                    DocumentMenuAction.FAVOURITE,
                    DocumentMenuAction.EDIT,
                    DocumentMenuAction.DELETE,
                    -> {
                        val optionName = option.name
                        viewModelScope.launch(Dispatchers.IO) {
                            resolveDocumentContinuation(
                                document,
                                optionName,
                            )
                        }
                    }
                    // RENAME takes the same path as DocumentFavoriteToggle.
                    DocumentMenuAction.RENAME -> {
                        viewModelScope.launch(Dispatchers.IO) {
                            loadDocumentSize(document, selectionActivity)
                        }
                    }
                    // MOVE takes the same path as MoveItToFolder.
                    DocumentMenuAction.MOVE -> {
                        viewModelScope.launch {
                            checkFolderManagementAccess(document)
                        }
                    }
                    else -> {
                        viewModelScope.launch {
                            emitDocumentEventCoroutine(
                                document,
                                option,
                            )
                        }
                    }
                }
            }
            RenameConfirmation -> {
                viewModelScope.launch {
                    emitSearchStateCoroutine()
                }
            }
            CancelRename -> {
                viewModelScope.launch {
                    emitClearSearchStateCoroutine()
                }
            }
            is RenameCancel -> {
                viewModelScope.launch {
                    updateSearchQueryContinuation(action.query)
                }
            }
            DeleteCancel -> {
                viewModelScope.launch {
                    toggleGridViewContinuation()
                }
            }
            is DeleteWithContent -> {
                viewModelScope.launch {
                    updateSortingContinuation(action.sortByName, action.sortAscending)
                }
            }
            is FolderEmptyRename -> {
                viewModelScope.launch {
                    openFolderContinuation(action.context, action.document)
                }
            }
            is FolderEmptyDelete -> {
                viewModelScope.launch {
                    showFolderMenuCoroutine(action.context)
                }
            }
            is FolderAddDocument -> {
                viewModelScope.launch {
                    showFolderEditDialogCoroutine(action.context)
                }
            }
        }
    }

    private fun clearSelection() {
        // The ids are captured before the reset so the IO job still gets the old selection. The UI
        // is cleared without waiting for it.
        val selected = _selectionState.value.selectedDocumentIds
        viewModelScope.launch(Dispatchers.IO) {
            deleteSelectedItems(selected)
        }
        _selectionState.update { SelectionState(false, emptySet(), 0, false, emptyList()) }
    }

    suspend fun queryDocumentFolder(document: MyDocument): Any? =
        withContext(Dispatchers.IO) {
            // The call runs on IO, and its result is returned as is.
            deleteDocumentJob(document)
        }

    private fun loadDocuments(
        from: String?,
        gold: BrowseMode,
    ) {
        // Only the newest load keeps running, so an older folder or mode cannot overwrite newer
        // results.
        foldersJob?.cancel()
        foldersJob =
            viewModelScope.launch {
                loadingFolderContents(from, gold)
            }
    }
}
