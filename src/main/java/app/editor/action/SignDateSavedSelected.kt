/*
 * Action identifying, by its string id, the saved sign date that was selected.
 */
package app.editor.action

import D5.ViewModelAction

data class SignDateSavedSelected(val id: String) : ViewModelAction()
