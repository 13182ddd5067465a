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
            // LoadLevel with a null id (clearFolderLoadJob: ResetSelectionJob) is in the view model.
            // Reloads with the current screen's folder and mode.
            ShareSelected -> loadDocuments(screenState.value.currentFolderId, screenState.value.browseMode)
            // ExitSelectionMode (ActionEvent.DeleteSelection), StartSelection (EnterSelectionMode) and
            // ToggleSelection (ToggleDocumentSelection) are in the view model.
            // RenameCurrentFolder / RenameFolder (select all / deselect all: ActionEvent.RenameDocument /
            // ShowDocuments) are in the view model.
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
            // DeleteCancel (ToggleGridViewJob: ActionEvent.DismissDialog) is in the view model.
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
