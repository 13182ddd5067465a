package signature.usecase

import app.signature.SignatureRepository
import app.signature2.SignedDocumentManager

/**
 * Tells the screens that show the stored documents to reload (the repository's loading flag).
 */
class RequestCloseSourceViewers(val repo: SignatureRepository) {
    fun setLoading(value: Boolean) {
        (repo as SignedDocumentManager).scannerRepository.loading.value = value
    }
}
