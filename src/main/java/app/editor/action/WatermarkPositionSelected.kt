/*
 * Wraps one WatermarkPosition as an Action whose equality compares that value.
 */
package app.editor.action

import app.base.Action
import app.watermark2.WatermarkPosition

data class WatermarkPositionSelected(val position: WatermarkPosition) : Action()
