/*
 * Runs DeleteFileCoroutine for a path on the IO dispatcher, suspending until it ends.
 */
package signature.usecase

import app.signature.SignatureRepository
import app.signature2.DeleteFileCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes a saved signature's file.
 */
class NameUseCase(val repo: SignatureRepository) {
    /**
     * The result is whatever DeleteFileCoroutine returns, passed through unchanged.
     */
    suspend operator fun invoke(path: String): Any? =
        withContext(Dispatchers.IO, DeleteFileCoroutine(path, null) as suspend CoroutineScope.() -> Any?)
}
