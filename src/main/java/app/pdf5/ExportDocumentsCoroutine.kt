/*
 * Keeps only the documents and PDF items from the given lists and sends them together as one
 * export event on the view model's event channel.
 */
package app.pdf5

import android.content.Context
import app.documents4.ExportEvent
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Hands the documents and PDF files to Home's export (HomeEventHandler). */
class ExportDocumentsCoroutine(
    private val documents: List<Any>,
    private val pdfs: List<Any>,
    private val viewModel: HomeViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        // Entries of other types are dropped, so mixed lists still send. The call suspends while
        // the channel cannot take the event.
        viewModel.eventChannel.send(
            ExportEvent(documents.filterIsInstance<MyDocument>(), pdfs.filterIsInstance<ImageItem>())
        )
    }
}
