/*
 * Turns the PNG files in saved_signatures under filesDir into SavedSignature entries (file name,
 * absolute path, last-modified time), ordered by ItemComparator(3).
 */
package app.signature2

import app.folder3.ItemComparator
import app.signature3.SavedSignature
import java.io.File

class LoadSavedSignaturesCoroutine(private val args: SignedDocumentManager) {
    suspend operator fun invoke(): List<SavedSignature> {
        val directory = File(args.context.filesDir, "saved_signatures")
        // listFiles returns null when the folder is missing or cannot be read, so an empty list is
        // returned then.
        val files = directory.listFiles(MediaFileFilter(0)) ?: return emptyList()
        val sortedFiles = files.sortedWith(ItemComparator(3))
        return sortedFiles.map { file ->
            SavedSignature(
                signatureId = file.name,
                filePath = file.absolutePath,
                timestamp = file.lastModified()
            )
        }
    }
}
