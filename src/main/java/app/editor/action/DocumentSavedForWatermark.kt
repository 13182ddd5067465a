/*
 * Immutable action carrying the path of a document saved for watermarking.
 */
package app.editor.action

import D5.ViewModelAction

data class DocumentSavedForWatermark(val filePath: String) : ViewModelAction()
