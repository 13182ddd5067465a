package signature.usecase

import app.signature.SignatureRepository
import app.signature2.FileExistsCheckCoroutine
import app.signature2.SignedDocumentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Whether the file at path is the one page of a stored document.
 */
class HasExistingDocument(val repo: SignatureRepository) {
    suspend operator fun invoke(path: String): Boolean = coroutineScope(
        FileExistsCheckCoroutine(repo as SignedDocumentManager, path, null) as suspend CoroutineScope.() -> Boolean
    )
}
