/*
 * Converts the existing files of image items and documents into FileProvider content URIs appended
 * to the caller's uriList, then shares them on the main thread, or logs the error and shows a
 * toast there. All collection runs inside one runCatching, so the first exception from a path,
 * onDone or getUriForFile stops it.
 */
package app.pdf3

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3
import app.model.ImageItem

/**
 * Collects content URIs for the existing files of the given items and documents,
 * then shares them on the main thread, or shows an error there if collecting failed.
 */
class DocumentUriCollector(
    private val files: List<ImageItem>,
    private val documents: List<MyDocument>,
    private val uriList: ArrayList<Uri>,
    private val context: Context,
    private val onDone: suspend (MyDocument) -> List<File>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Items are converted before documents, so a failure in a document keeps the item URIs
        // already added to uriList.
        val result = runCatching {
            files
                .map { File(it.dataPath.toString()) }
                .filter { it.exists() && it.isFile }
                .forEach { uriList.add(FileProvider.getUriForFile(context, "${context.packageName}.provider", it)) }
            // onDone suspends and is called once per document, in list order.
            documents.forEach { document ->
                onDone(document)
                    .filter { it.exists() && it.isFile }
                    .forEach { uriList.add(FileProvider.getUriForFile(context, "${context.packageName}.provider", it)) }
            }
        }
        if (result.isSuccess) {
            withContext(Dispatchers.Main) { ShareDocumentsTask(uriList, files, documents, context).share() }
        }
        // After a successful share the exception is null, so this return ends the success path.
        val ex = result.exceptionOrNull() ?: return
        Logger3.logger.e(ex)
        withContext(Dispatchers.Main, ShowLocalizedToast(context, null) as suspend CoroutineScope.() -> Unit)
    }
}
