/*
 * Suspends while folderViewModel looks up which folder holds the given document.
 */
package app.folder3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun FolderFragment.findDocumentFolder(doc: MyDocument) =
    folderViewModel.queryDocumentFolder(doc)
