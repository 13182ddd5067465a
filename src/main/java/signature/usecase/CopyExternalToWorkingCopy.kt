package signature.usecase

import android.net.Uri
import app.signature.SignatureRepository
import app.signature2.SignedDocumentManager

/**
 * Copies a shared PDF into the app and gives the copy's path.
 */
class CopyExternalToWorkingCopy(val repo: SignatureRepository) {
    suspend fun importFromUri(uri: Uri): String = (repo as SignedDocumentManager).importFromUri(uri)
}
