package app.documents3

import android.content.Context
import androidx.lifecycle.viewModelScope
import actions.FolderAction
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The members and actions of [FolderViewModel] whose helpers are still out of the build (out, as the other `*Pending`
 * files); each moves back into the view model when its helper comes in.
 */
class FolderViewModelPending(private val vm: FolderViewModel) {

    fun init() {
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
    }

    fun handleAction(action: FolderAction) {
        when (action) {
            is LoadLevel -> {
                if (action.folderId == null) {
                    viewModelScope.launch {
                        clearFolderLoadJob()
                    }
                }
            }
            // Reloads with the current screen's folder and mode.
            ShareSelected -> loadDocuments(screenState.value.currentFolderId, screenState.value.browseMode)
            // ExitSelectionMode (ActionEvent.DeleteSelection), StartSelection (EnterSelectionMode) and
            // ToggleSelection (ToggleDocumentSelection) are in the view model.
            RenameCurrentFolder -> {
                // Select all documents
                val items = documentsState.value.documents
                // The ids are captured before the list is rewritten. The list changes at once, and
                // selectAllJob runs afterwards on IO.
                val ids = items.map { it.doc_id }
                documentsState.update {
                    it.copy(documents = items.map { doc -> doc.copy(doc_isFavourite = 1) })
                }
                viewModelScope.launch(Dispatchers.IO) {
                    selectAllJob(ids)
                }
            }
            RenameFolder -> {
                // Deselect all documents
                val ids = selectionState.value.selectedDocumentIds
                val items = documentsState.value.documents
                documentsState.update {
                    it.copy(documents = items.map { doc -> doc.copy(doc_isFavourite = 0) })
                }
                viewModelScope.launch(Dispatchers.IO) {
                    deselectAllJob(ids)
                }
            }
            // SelectAllMode (ActionEvent.OpenDocument) and DeleteGoBack (ActionEvent.ShowFolders) are in the view model.
            // DuplicateElement (ActionEvent.MoveSelection) is in the view model.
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
            is ShareFolder -> {
                val activity = action.context
                val from = action.folderId

                viewModelScope.launch {
                    loadFolderDocuments(activity, from)
                }
            }
            is DocumentRenaming -> {
                val activity = action.context
                val document = action.document
                viewModelScope.launch(Dispatchers.IO) {
                    renameDocumentContinuation(action.name, document, activity)
                }
            }
            // DocumentMove (deleteDocumentFlowCoroutine) is the view model's DeleteDocument.
            // DocumentMenuShow2 (ShowDocumentMoreOptions2) and DocumentMenuItemClick2 (HandleDocumentMoreOption2)'s MOVE and other options are in the view model.
            // DocumentFavoriteToggle (ToggleDocumentFavorite) and DocumentMenuItemClick2's PDF operations and favourite are in the view model.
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
            // DeleteWithContent (UpdateSorting) is in the view model.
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

    // clearSelection is in the view model.

    // queryDocumentFolder (DeleteDocumentJob) is in the view model.
}
