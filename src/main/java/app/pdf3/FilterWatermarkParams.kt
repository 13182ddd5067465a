/*
 * Holds one watermark's settings: content, font, color, placement and three 0–100 progress values.
 * isEmpty reports when the chosen type has nothing to draw.
 */
package app.pdf3

import app.watermark2.FontFamily
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType

data class FilterWatermarkParams(
    val type: WatermarkType,
    val text: String,
    val addTrademark: Boolean,
    val font: FontFamily,
    val colorInt: Int,
    val position: WatermarkPosition,
    val sizeProgress: Int,
    val opacityProgress: Int,
    val rotationProgress: Int,
    val imagePath: String?
) {
    /**
     * Only the field that matches type is checked, so a TEXT watermark with blank text but an
     * imagePath set still counts as empty.
     */
    fun isEmpty(): Boolean = when (type) {
        WatermarkType.TEXT -> text.isBlank()
        WatermarkType.IMAGE -> imagePath.isNullOrBlank()
    }
}
