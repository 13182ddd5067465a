/*
 * Action carrying the chosen WatermarkType, held in the property named source.
 */
package app.editor.action

import app.watermark2.WatermarkType
import D5.ViewModelAction

data class WatermarkTypeSelected(val source: WatermarkType) : ViewModelAction()
