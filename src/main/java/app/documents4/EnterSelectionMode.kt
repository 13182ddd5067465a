/*
 * DocumentsIntent carrying an item id and an isDocument flag that tells which kind of item it is.
 */
package app.documents4

import intent.DocumentsIntent

data class EnterSelectionMode(val itemId: String, val isDocument: Boolean) : DocumentsIntent()
