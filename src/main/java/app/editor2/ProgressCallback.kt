package app.editor2

import app.logging.Logger3

/** The save's page progress (SaveDocumentParams.onPageProgress): logged, as the filter screen's save does. */
class ProgressCallback(private val viewModel: EditorViewModel) : (Int, Int) -> Unit {
    override fun invoke(page: Int, pageCount: Int) {
        Logger3.d("Saving page $page of $pageCount")
    }
}
