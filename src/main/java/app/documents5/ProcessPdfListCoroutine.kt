/*
 * Saves the given PDF list, then reloads every stored PDF. If any exist and the view model is not
 * processing, it launches thumbnail generation.
 */
package app.documents5

import android.content.Context
import app.model.ImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun processPdfList(
    context: Context,
    viewModel: DocumentViewModel,
    pdfList: ArrayList<ImageItem>
) {
    coroutineScope {
        // Awaiting straight away means getAllPdf runs only after the save returns.
        async { saveList(viewModel, pdfList) }.await()
        val allPdf = ArrayList(viewModel.useCases.getAllPdf())

        if (!allPdf.isEmpty() && !viewModel.processing) {
            try {
                viewModel.scope.launch(block = GenerateThumbnailsTask(context, null, viewModel, allPdf) as suspend CoroutineScope.() -> Unit)
            } catch (e2: Exception) {
                e2.printStackTrace()
                viewModel.processing = false
            }
        }
    }
}
