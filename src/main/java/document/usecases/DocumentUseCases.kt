/*
 * Bundles the document use cases into one immutable value, so a caller gets writes, reads,
 * favorite and rename, title lookup, selection, deletion of selected items and folder utilities
 * through a single constructor parameter. Each property is a separate use case object built around
 * a DocumentRepository.
 */
package document.usecases

/**
 * As a data class it gets equals, hashCode, toString and copy from these properties; copy can
 * replace a single use case, for example in a test, and keeps the rest.
 */
data class DocumentUseCases(
    val insertDocument: InsertDocument,
    val updateDocument: UpdateDocument,
    val deleteDocument: DeleteDocument,
    val deleteDocumentById: DeleteDocumentById,
    val deleteDocumentsByIds: DeleteDocumentsByIds,
    val deleteDocumentWithFiles: DeleteDocumentWithFiles,
    val renameDocumentWithFiles: RenameDocumentWithFiles,

    // Reads
    val getDocumentById: GetDocumentById,
    val getDocumentsByIds: GetDocumentsByIds,
    val getDocumentByIdFlow: GetDocumentByIdFlow,
    val getAllRootDocuments: GetAllRootDocuments,
    val getDocumentsInFolder: GetDocumentsInFolder,
    val getFavoriteDocuments: GetFavoriteDocuments,
    val getAllDocuments: GetAllDocuments,

    // Favorite / Rename
    val renameDocumentById: RenameDocumentById,
    val toggleFavoriteById: ToggleFavoriteById,
    val getFavoriteStatusById: GetFavoriteStatusById,

    // Name
    val documentTitleExists: DocumentTitleExists,

    // Selection
    val setDocumentSelected: SetDocumentSelected,
    val setDocumentUnselected: SetDocumentUnselected,
    val setDocumentsSelected: SetDocumentsSelected,
    val setDocumentsUnselected: SetDocumentsUnselected,
    val unselectAllDocuments: UnselectAllDocuments,
    val selectAllDocuments: SelectAllDocuments,
    val getSelectedDocuments: GetSelectedDocuments,

    // Delete selected
    val deleteSelectedDocuments: DeleteSelectedDocuments,
    val deleteSelectedDocumentsList: DeleteSelectedDocumentsList,

    // Utility
    val getDocumentCountInFolder: GetDocumentCountInFolder,
    val getDocumentCountByType: GetDocumentCountByType,
    val moveDocumentToFolder: MoveDocumentToFolder,
)
