package app.signature3

/**
 * A signature image kept in the app's files (saved_signatures), as the signature list shows it.
 */
data class SavedSignature(val signatureId: String, val filePath: String, val timestamp: Long)
