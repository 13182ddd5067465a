package app.editor.action

import app.pdf3.SaveQuality
import D5.ViewModelAction

/**
 * imageQuality defaults to SaveQuality.ORIGINAL unless a caller passes another value.
 */
data class DeferredMaxSaveRequested(val docType: String, val timeInMillis: Long, val docTitle: String,
                                   val imageQuality: SaveQuality = SaveQuality.ORIGINAL) : ViewModelAction()
