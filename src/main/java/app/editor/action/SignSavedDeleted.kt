/*
 * Action identifying a saved signature by its file path for deletion.
 */
package app.editor.action

import D5.ViewModelAction

data class SignSavedDeleted(val path: String) : ViewModelAction()
