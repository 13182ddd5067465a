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
 * The members and actions of [FolderViewModel] whose action classes are not in the build yet (out, as the other `*Pending`
 * files); each moves back into the view model when its action class comes in.
 */
class FolderViewModelPending(private val vm: FolderViewModel) {

    // init (the list and sort preferences followed: RefreshPreferencesJob) is in the view model.

    fun handleAction(action: FolderAction) {
        when (action) {
            // LoadLevel with a null id (clearFolderLoadJob: ResetSelectionJob) is in the view model.
            // ShareSelected (ActionEvent.ShareSelection, the reload) is in the view model.
            // ExitSelectionMode (ActionEvent.DeleteSelection), StartSelection (EnterSelectionMode) and
            // ToggleSelection (ToggleDocumentSelection) are in the view model.
            // RenameCurrentFolder / RenameFolder (select all / deselect all: ActionEvent.RenameDocument /
            // ShowDocuments) are in the view model.
            // SelectAllMode (ActionEvent.OpenDocument) and DeleteGoBack (ActionEvent.ShowFolders) are in the view model.
            // DuplicateElement (ActionEvent.MoveSelection) is in the view model.
            is MoveItToFolder -> {
                vm.viewModelScope.launch {
                    CheckFolderManagementAccess(vm, action.document).check()
                }
            }
            // DeleteFolderItem (MoveFolder: deleteFolderFlow, the move screen opened for the folder) is in the view model.
            // ShareFolder (ShareFolder2: loadFolderDocuments) is in the view model.
            is DocumentRenaming -> {
                val activity = action.context
                val document = action.document
                vm.viewModelScope.launch(Dispatchers.IO) {
                    renameDocumentSuspend(action.name, vm, document, activity)
                }
            }
            // DocumentMove (deleteDocumentFlowCoroutine) is the view model's DeleteDocument.
            // DocumentMenuShow2 (ShowDocumentMoreOptions2) and DocumentMenuItemClick2 (HandleDocumentMoreOption2)'s MOVE and other options are in the view model.
            // DocumentFavoriteToggle (ToggleDocumentFavorite) and DocumentMenuItemClick2's PDF operations and favourite are in the view model.
            // RenameConfirmation / CancelRename (ActionEvent.ClearSelection / SelectAll: search shown / closed) and
            // RenameCancel (UpdateSearchQuery) are in the view model.
            // DeleteCancel (ToggleGridViewJob: ActionEvent.DismissDialog) is in the view model.
            // DeleteWithContent (UpdateSorting) is in the view model.
            // FolderEmptyRename (RenameCurrentFolder: folderOpenCoroutine) is in the view model.
            // FolderEmptyDelete (DeleteCurrentFolder) and FolderAddDocument (MoveCurrentFolder: OpenFolderForEdit) are in the view model.
        }
    }

    // clearSelection is in the view model.

    // queryDocumentFolder (DeleteDocumentJob) is in the view model.
}
