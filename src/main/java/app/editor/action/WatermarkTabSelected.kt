/*
 * Wraps one WatermarkTab as an Action whose equality compares that value.
 */
package app.editor.action

import app.base.Action
import app.editor2.WatermarkTab

data class WatermarkTabSelected(val tab: WatermarkTab) : Action()
