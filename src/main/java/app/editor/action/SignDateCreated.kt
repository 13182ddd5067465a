/*
 * Action carrying the DateFieldConfig for a newly created sign date.
 */
package app.editor.action

import app.signature.DateFieldConfig
import D5.ViewModelAction

data class SignDateCreated(val config: DateFieldConfig) : ViewModelAction()
