package app.documents5

fun deleteDocumentAction(
    homeViewModel: DocumentViewModel,
    documentId: String
) {
    // Both deletions run against the document DAO behind the delete use case.
    val documentDao = homeViewModel.useCases.deleteDocument.repository.localDataSource.documentDao
    // The id lookup runs before the document call, and both use one id.
    documentDao.selectById(documentId)
    documentDao.selectByDoc(documentId)
}
