package app.pdf5

/** The first load of the Home lists when the view model is made: documents, PDFs, favourites. */
class DelayedLoadCoroutine(private val viewModel: HomeViewModel) {
    fun run() {
        viewModel.restartDocumentLoad()
        viewModel.restartPdfLoad()
        viewModel.restartFolderLoad()
    }
}
