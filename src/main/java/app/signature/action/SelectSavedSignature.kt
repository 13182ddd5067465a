/*
 * Action choosing the saved signature at path as the current one.
 */
package app.signature.action

data class SelectSavedSignature(val path: String) : ScanAction
