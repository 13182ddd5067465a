/*
 * Has the same payload as TooltipActionClicked but is a distinct type, so the two never compare
 * equal.
 */
package app.editor.action

import app.base.Action

data class TooltipCancelClicked(val tooltip: app.editor2.CropUiState) : Action()
