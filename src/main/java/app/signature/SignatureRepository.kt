package app.signature

/**
 * The signature data source that the signature use cases hold; SignedDocumentManager implements it.
 */
interface SignatureRepository
