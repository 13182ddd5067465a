package viewer

class FileByPathLoader(
    private val viewModel: ViewerViewModel,
    private val filePath: String
) {
    /**
     * This shares pdfState with the by-name lookup, and the latest post wins: the stored record, or
     * null when the file is not stored yet.
     */
    suspend fun load() {
        viewModel.pdfState.postValue(viewModel.scannerUseCases.getPdfObjByFilePath(filePath))
    }
}
