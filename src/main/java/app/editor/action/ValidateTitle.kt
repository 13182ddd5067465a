/*
 * Carries one title string, stored exactly as given, as an Action.
 */
package app.editor.action

import app.base.Action

data class ValidateTitle(val rawTitle: String) : Action()
