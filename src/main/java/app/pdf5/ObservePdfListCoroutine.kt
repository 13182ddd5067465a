package app.pdf5

import dbflow.TableFlow
import kotlinx.coroutines.flow.collectLatest
import app.data.db.DocumentQuery

class ObservePdfListCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // collectLatest cancels PdfListCollector's unfinished run when newer PdfModel data
        // arrives.
        TableFlow.create(
            viewModel.scannerUseCases.observePdfs.repository.dataSource.dao.database,
            arrayOf("PdfModel"),
            DocumentQuery(11)
        )
            .collectLatest(PdfListCollector(viewModel))
    }
}
