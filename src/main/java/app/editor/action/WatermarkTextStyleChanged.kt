package app.editor.action

import app.base.Action

/** The watermark text style toggled. */
data class WatermarkTextStyleChanged(val isBold: Boolean) : Action()
