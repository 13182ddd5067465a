/*
 * Turns a navigation request into NavigateToFolder2 or ClearEvent. With no folder being moved it
 * always navigates. While a folder is being moved, a target whose parent_folder_id is set gets
 * ClearEvent, and a failed lookup still navigates.
 */
package app.documents3

import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

suspend fun navigateUpCoroutine(viewModel: BrowseViewModel, folderId: String) {
    if (viewModel.moveFolderState.value.folderToMove == null) {
        viewModel.eventChannel.send(NavigateToFolder2(folderId = folderId))
        return
    }
    val result = viewModel.folderUseCases.getFolderById(folderId)
    if (result is Success<*> && (result.value as Folder).parent_folder_id != null) {
        viewModel.eventChannel.send(ClearEvent.INSTANCE)
    } else {
        viewModel.eventChannel.send(NavigateToFolder2(folderId = folderId))
    }
}
