/*
 * Action that carries the WatermarkPosition picked for placing the watermark.
 */
package app.watermark2

data class PositionSelected(val position: WatermarkPosition) : Action
