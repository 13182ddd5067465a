package app.editor.action

import app.base.Action

/** The watermark opacity slider moved. */
data class WatermarkOpacityChanged(val opacity: Int) : Action()
