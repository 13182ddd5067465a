/*
 * Works out one document type for a batch of documents, converts each document to files through
 * the given suspend function, and turns every existing regular file into a FileProvider content
 * URI. It then hands the URIs and type to ShareDocumentsIntent on the main thread. If anything
 * throws, the share is skipped and an error dialog is shown instead.
 */
package app.pdf3

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun collectShareUris(
    documentType: Ref.ObjectRef<DocumentType>,
    documents: List<MyDocument>,
    convert: suspend (MyDocument) -> List<File>,
    uris: ArrayList<Uri>,
    context: Context
) {
    runCatching {
        // The type is written into the shared ref, which ShareDocumentsIntent later reads;
        // resolveDocumentType gets a copy of the list.
        documentType.element = resolveDocumentType(ArrayList(documents))
        for (document in documents) {
            val files = convert(document)
            for (file in files) {
                // Missing paths and directories are skipped silently, so fewer URIs than files, or
                // none, can be shared.
                if (file.exists() && file.isFile) {
                    // URIs are appended to the caller's list, which is never cleared here.
                    uris.add(
                        FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.provider",
                            file
                        )
                    )
                }
            }
        }
    }.onSuccess {
        withContext(Dispatchers.Main) {
            ShareDocumentsIntent(uris, context, documentType).run()
        }
    }.onFailure { e ->
        Timber.e(e)
        withContext(Dispatchers.Main) {
            DialogUtils.showMessage(context, R.string.err_overwrite_raw_resource, "getString(...)", context, true)
        }
    }
}
