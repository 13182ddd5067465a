/*
 * Action that names which SliderType the user released, with no slider value attached.
 */
package app.watermark2

data class SliderReleased(val type: SliderType) : Action
