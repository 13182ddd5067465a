package app.editor.action

import app.base.Action

/** The watermark size slider moved. */
data class WatermarkSizeChanged(val size: Int) : Action()
