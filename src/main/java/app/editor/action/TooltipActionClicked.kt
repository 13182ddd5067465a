/*
 * Wraps one CropUiState as an Action whose equality compares that state.
 */
package app.editor.action

import app.base.Action

data class TooltipActionClicked(val tooltip: app.editor2.CropUiState) : Action()
