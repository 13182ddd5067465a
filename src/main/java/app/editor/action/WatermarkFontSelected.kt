/*
 * Wraps one FontFamily as an Action whose equality compares that value.
 */
package app.editor.action

import app.base.Action
import app.watermark2.FontFamily

data class WatermarkFontSelected(val font: FontFamily) : Action()
