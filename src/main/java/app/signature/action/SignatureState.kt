/*
 * Holds the signature screen's state as read-only fields that all have defaults, so
 * SignatureState() is the starting state and changes are made with copy(). It covers the source
 * file, page, mode, saved signatures and selection.
 */
package app.signature.action

import app.signature3.SavedSignature

data class SignatureState(
    val sourceFilePath: String? = null,
    val isExternalSource: Boolean = false,
    val folderId: String? = null,
    val hasExistingDocument: Boolean = false,
    val password: String? = null,
    val lockedSourcePath: String? = null,
    val currentPage: Int = 0,
    val activeMode: ActionType = ActionType.NONE,
    val placedFieldCount: Int = 0,
    val isProcessing: Boolean = false,
    val savedSignatures: List<SavedSignature> = emptyList(),
    val isSignLibraryVisible: Boolean = false,
    val selectedSignaturePath: String? = null
)
