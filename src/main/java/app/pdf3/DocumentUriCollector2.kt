package app.pdf3

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.documents5.DocumentViewModel
import app.logging.Logger3
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * Appends a FileProvider content URI for each of the document's files to uris, then runs
 * EditorPageCollector on Main.
 */
private class DocumentUriCollector2(
    private val documentRepository: DocumentViewModel?,
    private val uris: ArrayList<Uri>,
    private val context: Context,
    private val fromCache: Boolean,
    private val document: MyDocument,
    private val withMetadata: Boolean
) {
    suspend fun collect() {
        runCatching {
            ArrayList<Uri>()
            // fromCache chooses pages or images. A null repository gives an empty list, and
            // success still runs.
            val folderFiles = if (documentRepository != null) {
                if (fromCache) documentRepository.collectPages(document) else documentRepository.collectImages(document)
            } else null
            val targetFiles = folderFiles ?: arrayListOf()

            // getUriForFile throws for a file outside the provider's configured paths. That skips
            // EditorPageCollector and leaves uris partly filled.
            for (f in targetFiles) {
                uris.add(
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.provider",
                        f
                    )
                )
            }
        }.onSuccess {
            withContext(Dispatchers.Main, EditorPageCollector(uris, context, documentRepository, withMetadata, document, null) as suspend CoroutineScope.() -> Unit)
        }.onFailure { th ->
            Logger3.logger.e(th)
        }
    }
}
