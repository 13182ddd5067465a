/*
 * Looks up a folder by id through the Koin-provided folder use cases and shows its name on the
 * sheet's badge text, or hides the folder-location row and locate-folder group when the lookup
 * fails.
 */
package app.document.menu

import app.folder.usecase.FolderUseCases
import app.folder4.FolderError
import app.folder4.Success
import app.util8.ViewUtils
import org.koin.java.KoinJavaComponent
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

class FolderLabelUpdater(private val sheet: DocumentMoreDialog, private val folderId: String) {

    suspend fun update() {
        val result = KoinJavaComponent.get<FolderUseCases>(FolderUseCases::class.java).getFolderById(folderId)
        // Only Success and FolderError are handled; any other result leaves the sheet as it is.
        when (result) {
            is Success<*> -> {
                sheet.mBinding.badgeText.text = (result.data as Folder).folder_name
            }

            is FolderError -> {
                ViewUtils.postGone(sheet.mBinding.llFolderLocation)
                ViewUtils.postGone(sheet.mBinding.grpLocateFolder)
            }
        }
    }
}
