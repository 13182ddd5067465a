package signature.usecase

import app.signature.SignatureRepository
import app.signature2.DeleteFileSafeCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the working copy of the signed file once the save is done.
 */
class LogUseCase(val repo: SignatureRepository) {
    suspend operator fun invoke(path: String): Any? =
        withContext(Dispatchers.IO, DeleteFileSafeCoroutine(path, null) as suspend CoroutineScope.() -> Any?)
}
