/*
 * Loads document info for a Prepare event's source through the compress repository on the IO
 * dispatcher, then feeds the result back to the view model as FileInfoResolved.
 */
package app.datastore.mapping

import app.pdfimport.DocumentInfoLoader
import app.pdfimport.PdfImportHelper
import compress.FileInfoResolved
import compress.Prepare
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class DocumentLoader(
    private val viewModel: CompressViewModel,
    private val event: Prepare,
) {
    suspend fun run() {
        val helper = viewModel.useCases.compressPdf.repository as PdfImportHelper
        val source = event.source
        val info = withContext(Dispatchers.IO) {
            DocumentInfoLoader(helper, source)(this)
        }
        viewModel.handleIntent(FileInfoResolved(info))
    }
}
