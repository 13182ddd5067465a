/*
 * Pairs a SliderType with an integer progress, stored unchecked, as an Action.
 */
package app.editor.action

import app.base.Action
import app.watermark2.SliderType

data class WatermarkSliderChanged(
    val type: SliderType,
    val progress: Int
) : Action()
