package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for moving a document to a different folder.
 */
class MoveDocumentToFolderUseCase(
    val repository: FolderRepositoryContract
) { }
