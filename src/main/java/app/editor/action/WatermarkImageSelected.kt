/*
 * Wraps one path string, stored as given, as an Action.
 */
package app.editor.action

import app.base.Action

data class WatermarkImageSelected(val path: String) : Action()
