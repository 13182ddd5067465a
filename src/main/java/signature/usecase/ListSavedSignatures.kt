/*
 * Loads saved signatures through the repository's manager on the IO dispatcher, off the caller's
 * thread.
 */
package signature.usecase

import app.signature2.SignedDocumentManager
import app.signature3.SavedSignature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.signature.SignatureRepository

class ListSavedSignatures(val repo: SignatureRepository) {
    suspend operator fun invoke(): List<SavedSignature> {
        // The cast throws ClassCastException if repo isn't a SignedDocumentManager.
        val manager = repo as SignedDocumentManager
        return withContext(Dispatchers.IO) { manager.loadSavedSignatures() }
    }
}
