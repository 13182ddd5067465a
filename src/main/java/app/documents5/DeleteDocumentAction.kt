package app.documents5

fun deleteDocumentAction(
    homeViewModel: DocumentViewModel,
    documentId: String
) {
    // Both deletions run against the document DAO behind the delete use case.
    val documentDao = homeViewModel.useCases.deleteDocument.repository.localDataSource.documentDao
    // The document row goes before its pages, and both use one id.
    documentDao.deleteDocumentById(documentId)
    documentDao.deleteDocumentPages(documentId)
}
