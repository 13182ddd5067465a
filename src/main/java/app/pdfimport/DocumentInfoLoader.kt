/*
 * Turns a PDF source into a PdfFile record: the importer resolves its path, the file on disk
 * supplies size and name, and folder sources also supply a document id and thumbnail path.
 */
package app.pdfimport

import files.PdfFromDocument as FolderSource
import files.PdfFile
import files.PdfSource
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class DocumentInfoLoader(
    private val importer: PdfImportHelper,
    private val source: PdfSource
) : suspend (CoroutineScope) -> PdfFile? {

    override suspend fun invoke(scope: CoroutineScope): PdfFile? {
        val path = importer.resolveSourcePath(source) ?: return null
        val file = File(path)
        val length = file.length()
        // Directories, missing files and empty files give null, just as an unresolved path does.
        return if (file.isFile && length > 0L) {
            val folderSource = source as? FolderSource
            val documentId = folderSource?.a?.doc_id ?: ""
            PdfFile(
                size = length,
                documentId = documentId,
                name = file.name,
                path = path,
                thumbPath = folderSource?.a?.thumb_path ?: ""
            )
        } else {
            null
        }
    }
}
