/*
 * Resolves a folder id to its folder name through the lookup use case.
 */
package app.folderpicker

import app.folder.usecase.GetFolderByIdUseCase
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

public class GetFolderNameById(
    private val getFolderById: GetFolderByIdUseCase,
) {
    suspend fun getFolderName(folderId: String): String? {
        // A Success result's data is cast to Folder, and any other result yields null.
        return when (val result = getFolderById(folderId)) {
            is Success<*> -> {
                (result.data as Folder).folder_name
            }

            else -> {
                null
            }
        }
    }
}
