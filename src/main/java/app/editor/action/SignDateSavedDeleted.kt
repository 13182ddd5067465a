/*
 * Action identifying, by its string id, a saved sign date to delete.
 */
package app.editor.action

import D5.ViewModelAction

data class SignDateSavedDeleted(val id: String) : ViewModelAction()
