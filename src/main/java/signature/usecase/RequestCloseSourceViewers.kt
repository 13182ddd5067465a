package signature.usecase

import app.signature.SignatureRepository

/**
 * Holds only the repository; this type declares no operation of its own.
 */
class RequestCloseSourceViewers(val repo: SignatureRepository)
