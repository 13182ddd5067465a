/*
 * Backs a browse-and-move screen with four read-only state flows (navigation, folder list,
 * documents being moved, folder being moved) and a buffered one-shot event channel. The UI passes
 * BrowseAction values to dispatch, which launches each task in viewModelScope and hands this view
 * model to top-level helper coroutines that read and update the internal mutable flows.
 * moveDocuments and renameFolder take the source folder from the move state and the destination
 * from the navigation state, so those states must be filled before either is called. Outcomes and
 * errors reach the UI as events, not as state.
 */
package app.documents3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import C0.BrowseAction
import app.folder.usecase.FolderUseCases
import app.folder4.MoveFolderRequest
import app.folder4.Success
import app.prefs.usecase.PrefsUseCases
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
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

class BrowseViewModel(
    val folderUseCases: FolderUseCases,
    val documentUseCases: DocumentUseCases,
    val prefsUseCases: PrefsUseCases
) : ViewModel() {
    /**
     * Starts with a null current folder and an empty breadcrumb; the move methods compare ids
     * directly, so null on both sides counts as the same folder.
     */
    internal val _navigationState = MutableStateFlow(MoveNavigationState(null, emptyList(), true))
    val navigationState: StateFlow<MoveNavigationState> = _navigationState.asStateFlow()
    internal val _foldersState = MutableStateFlow(MoveFoldersState(emptyList(), false, false, null))
    val foldersState: StateFlow<MoveFoldersState> = _foldersState.asStateFlow()
    internal val _moveDocumentsState = MutableStateFlow(MoveDocumentsState(emptyList(), null))
    val moveDocumentsState: StateFlow<MoveDocumentsState> = _moveDocumentsState.asStateFlow()
    internal val _moveFolderState = MutableStateFlow(MoveFolderState(null, null))
    val moveFolderState: StateFlow<MoveFolderState> = _moveFolderState.asStateFlow()
    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills;
     * receiveAsFlow gives each event to a single collector once, with no replay.
     */
    val eventChannel = Channel<FolderEvent2>(Channel.BUFFERED)
    val events: Flow<FolderEvent2> = eventChannel.receiveAsFlow()
    /**
     * Holds the latest LoadFolderLevel job so that a newer request can cancel it.
     */
    private var loadJob: Job? = null

    suspend fun moveDocuments(
        documents: List<MyDocument>
    ) {
        val sourceFolderId = _moveDocumentsState.value.sourceFolderId
        val dstFolderId = _navigationState.value.currentFolderId
        // Equal ids, including both null, mean nothing would move; the toast flag is true when the
        // destination id is null.
        if (sourceFolderId == dstFolderId) {
            eventChannel.send(ShowAlreadyInFolderToast(dstFolderId == null))
            return
        }
        _foldersState.update { currentState ->
            currentState.copy(isLoading = true, errorMessage = null)
        }
        // Documents move one at a time in list order, with the loading flag kept on for the whole
        // loop.
        documents.forEach { document ->
            documentUseCases.moveDocumentToFolder(document.doc_id, dstFolderId)
        }
        _foldersState.update { currentState ->
            currentState.copy(isLoading = false)
        }
        // Reports the size of the list passed in, e.g. three documents moved to folder X gives
        // DocumentsMoved(3, X).
        eventChannel.send(DocumentsMoved(documents.size, dstFolderId))
    }

    /**
     * Moves the given folder into the folder currently shown in navigation; context is used only
     * for the error text.
     */
    suspend fun renameFolder(
        context: Context,
        folder: Folder
    ) {
        val sourceFolderId = _moveFolderState.value.sourceFolderId
        val destFolderId = _navigationState.value.currentFolderId
        if (sourceFolderId == destFolderId) {
            eventChannel.send(ShowAlreadyInFolderToast(destFolderId == null))
            return
        }
        // A folder whose source is null may only go into a destination whose parent_folder_id is
        // null; a destination that has a parent is refused with ClearEvent, while a failed lookup
        // lets the move go ahead.
        if (destFolderId != null && sourceFolderId == null) {
            val result = folderUseCases.getFolderById(destFolderId)
            if (result is Success<*> && (result.value as Folder).parent_folder_id != null) {
                eventChannel.send(ClearEvent.INSTANCE)
                return
            }
        }
        _foldersState.update { currentState ->
            currentState.copy(isLoading = true, errorMessage = null)
        }
        val result = folderUseCases.moveFolder(MoveFolderRequest(folder.folder_id, destFolderId))
        _foldersState.update { currentState ->
            currentState.copy(isLoading = false)
        }
        // Any non-Success result becomes a localized error event; the loading flag has already
        // been reset in both cases.
        if (result is Success<*>) {
            eventChannel.send(FolderMoved(folder.folder_name, destFolderId))
        } else {
            eventChannel.send(ShowError2(context.getString(R.string.folder_move_error)))
        }
    }

    fun dispatch(
        action: BrowseAction
    ) {
        when (action) {
            is InitializeFolder -> {
                // Loading work runs on the IO dispatcher; the actions launched without a
                // dispatcher run on viewModelScope's default main dispatcher.
                viewModelScope.launch(Dispatchers.IO) {
                    loadFolder(this@BrowseViewModel, action.folderId, action.sourceFolderId)
                }
            }
            is InitializeDocuments -> {
                viewModelScope.launch(Dispatchers.IO) {
                    loadDocumentsByIds(this@BrowseViewModel, action.documentIds, action.sourceFolderId)
                }
            }
            is NavigateToFolder -> {
                viewModelScope.launch {
                    navigateUpCoroutine(this@BrowseViewModel, action.folderId)
                }
            }
            is LoadFolderLevel -> {
                // Cancelling the previous job means only the most recently requested folder level
                // keeps loading, so an older load cannot finish last and overwrite it.
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    FolderNavigationContinuation(this@BrowseViewModel, action.folderId)()
                }
            }
            is CreateFolderEvent -> {
                val context = action.context
                // Trimming makes a name of only spaces count as empty, which reports an error and
                // skips the name check.
                val folderName = action.name.trim().toString()
                if (folderName.isEmpty()) {
                    viewModelScope.launch {
                        ReportLoadError(this@BrowseViewModel, context).report()
                    }
                    return
                }
                viewModelScope.launch {
                    folderNameCheck(this@BrowseViewModel, context, folderName, action.folderColor)
                }
            }
            is MoveToCurrentFolder -> {
                viewModelScope.launch(Dispatchers.IO) {
                    MoveToCurrentFolderContinuation(this@BrowseViewModel, action.context)()
                }
            }
            is NoOpEvent -> {
                viewModelScope.launch {
                    CollectUiEvents(this@BrowseViewModel).collect()
                }
            }
        }
    }
}
