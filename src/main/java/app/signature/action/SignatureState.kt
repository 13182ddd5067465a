package app.signature.action

/**
 * Immutable snapshot; each change yields a new copy, so comparing snapshots shows what changed.
 */
data class SignatureState(
    val sourceFilePath: String?,
    val isExternalSource: Boolean,
    val folderId: String?,
    val hasExistingDocument: Boolean,
    val password: String?,
    val lockedSourcePath: String?,
    val currentPage: Int,
    val activeMode: ActionType,
    val placedFieldCount: Int,
    val isProcessing: Boolean,
    val savedSignatures: List<String>,
    val isSignLibraryVisible: Boolean,
    val selectedSignaturePath: String?
)
