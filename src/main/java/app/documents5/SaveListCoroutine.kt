/*
 * Hands the whole PDF list to the insertPdfListInDb use case.
 */
package app.documents5

import app.model.ImageItem

suspend fun saveList(
    viewModel: DocumentViewModel,
    pdfList: ArrayList<ImageItem>
) {
    viewModel.useCases.insertPdfListInDb(pdfList)
}
