/*
 * Wraps one TextFieldConfig as an Action whose equality relies on that config's equals.
 */
package app.editor.action

import app.base.Action

data class SignTextCreated(val config: app.signature.TextFieldConfig) : Action()
