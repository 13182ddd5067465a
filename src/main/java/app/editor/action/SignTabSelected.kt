/*
 * Wraps one ActionType as an Action whose equality compares that value.
 */
package app.editor.action

import app.base.Action
import app.signature.action.ActionType

data class SignTabSelected(val tab: ActionType) : Action()
