package signature.usecase

import Va.SignedDocumentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.signature.SignatureRepository

class ListSavedSignatures(val repo: SignatureRepository) {
    suspend operator fun invoke(): List<String> {
        // Throws ClassCastException unless repo also implements SignedDocumentManager; loading
        // runs on IO.
        val manager = repo as SignedDocumentManager
        return withContext(Dispatchers.IO) { manager.loadSavedSignatures() }
    }
}
