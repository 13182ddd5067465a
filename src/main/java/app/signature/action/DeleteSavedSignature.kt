/*
 * Action asking for the saved signature stored at path to be removed.
 */
package app.signature.action

data class DeleteSavedSignature(val path: String) : ScanAction
