/*
 * Stores rendered pages or their document by launching jobs on the view model's scope on the IO
 * dispatcher. Each call returns at once, and the job is cancelled when the view model is cleared.
 */
package app.pdfconvert

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.util.DocumentPageRepository
import app.model.MyPage
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The PDF-to-images screen's view model: stores the rendered pages and their document. */
class PdfViewModel(@JvmField val repository: DocumentPageRepository) : ViewModel() {

    fun savePages(pages: ArrayList<MyPage>) {
        // Each call starts its own job, so two saves can run at once in no set order.
        viewModelScope.launch(Dispatchers.IO, block = PdfToImagesBatchLambda(this, pages, null) as suspend CoroutineScope.() -> Unit)
    }

    fun saveDocument(document: MyDocument) {
        viewModelScope.launch(Dispatchers.IO, block = PdfToImagesSaveLambda(this, document, null) as suspend CoroutineScope.() -> Unit)
    }
}
