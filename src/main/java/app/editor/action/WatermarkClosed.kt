package app.editor.action

import app.base.Action

/** The watermark panel is closed. */
object WatermarkClosed : Action()
