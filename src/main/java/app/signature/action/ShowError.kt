/*
 * Effect carrying an error message to show, which may be null.
 */
package app.signature.action

data class ShowError(val message: String?) : ScanEffect
