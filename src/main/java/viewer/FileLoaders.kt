package viewer

/**
 * The outside viewers' lookups of the opened PDF in the PDF table, run on IO: by its path, or by
 * its file name when no path could be read from the URI. The record, or null when the file is not
 * stored yet, goes to [ViewerViewModel.pdfState], which the viewer observes.
 */
fun fileByPathLoader(viewModel: ViewerViewModel, path: String) {
    viewModel.pdfState.postValue(viewModel.scannerUseCases.getPdfObjByFilePath(path))
}

fun fileByNameLoader(viewModel: ViewerViewModel, fileName: String) {
    viewModel.pdfState.postValue(viewModel.scannerUseCases.getPdfObjByName(fileName))
}
