package app.editor.action

import app.base.Action

/** A watermark colour (ARGB) is chosen. */
data class WatermarkColorSelected(val color: Int) : Action()
