/*
 * Wraps one text string as an Action, and empty text is accepted.
 */
package app.editor.action

import app.base.Action

data class WatermarkTextChanged(val text: String) : Action()
