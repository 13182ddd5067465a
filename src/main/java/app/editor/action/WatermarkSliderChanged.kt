package app.editor.action

import app.base.Action
import app.watermark2.WatermarkSliderType

/**
 * No range is enforced on progress here; type selects which slider.
 */
data class WatermarkSliderChanged(
    val type: WatermarkSliderType,
    val progress: Int
) : Action()
