/*
 * DocumentEvent that carries only an error message string.
 */
package app.document.event

data class ShowError(val message: String) : DocumentEvent()
