/*
 * Immutable snapshot of the watermark panel settings: source type, active tab, text with trademark
 * flag, font, colour Int, position, size, opacity and rotation progress, and an optional image
 * path.
 */
package app.editor2

import app.watermark2.FontFamily
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType

data class WatermarkPanelState(
    val source: WatermarkType,
    val activeTab: WatermarkTab,
    val text: String,
    val addTrademark: Boolean,
    val font: FontFamily,
    val colorInt: Int,
    val position: WatermarkPosition,
    val sizeProgress: Int,
    val opacityProgress: Int,
    val rotationProgress: Int,
    val imagePath: String?
)
