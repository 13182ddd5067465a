/*
 * Finds the first regular file among a document's pages and passes its absolute path to
 * activity.showDocument on the main dispatcher. The path is null when no page is an existing file
 * or when an exception occurs.
 */
package app.pdf3

import app.documents5.DocumentViewModel
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class DocumentFileResolver(
    private val pathProvider: () -> DocumentViewModel,
    private val document: MyDocument,
    private val activity: LocalizationActivity,
    private val callback: (String) -> Unit,
    private val shouldOpen: Boolean,
    private val sourceName: String,
) {
    suspend operator fun invoke() {
        val resolvedPath =
            runCatching {
                // pathProvider is called inside runCatching, so a failure to obtain the view model
                // is caught too, not only a failure in collectPages.
                pathProvider().collectPages(document)
            }.getOrNull()?.firstOrNull(File::isFile)?.absolutePath

        withContext(Dispatchers.Main) {
            activity.showDocument(
                callback,
                document,
                resolvedPath,
                shouldOpen,
                sourceName,
            )
        }
    }
}
