package app.documents5

import android.content.Context
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun processPdfList(
    context: Context,
    viewModel: DocumentViewModel,
    pdfList: ArrayList<ImageItem>
) {
    coroutineScope {
        // Awaiting the insert first means allPdf includes the rows just saved.
        async { saveList(viewModel, pdfList) }.await()
        val allPdf = viewModel.useCases.allPdf.invoke() as ArrayList<PdfModel>

        if (!allPdf.isEmpty() && !viewModel.isProcessing) {
            try {
                // Runs in viewModel.scope, so this coroutineScope returns without waiting for
                // thumbnails.
                viewModel.scope.launch { generateThumbnails(context, viewModel, allPdf) }
            } catch (e2: Exception) {
                e2.printStackTrace()
                viewModel.isProcessing = false
            }
        }
    }
}
