package viewer

class FileByNameLoader(
    private val viewModel: ViewerViewModel,
    private val fileName: String
) {
    /**
     * This shares pdfState with the by-path lookup, so observers can't tell which lookup posted.
     */
    suspend fun load() {
        viewModel.pdfState.postValue(viewModel.scannerUseCases.getPdfObjByName(fileName))
    }
}
