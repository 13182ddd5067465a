/*
 * Event that names one item by its string id, with a flag telling whether that id refers to a
 * document.
 */
package app.documents4

data class ToggleItemSelection(val itemId: String, val isDocument: Boolean) : Event()
