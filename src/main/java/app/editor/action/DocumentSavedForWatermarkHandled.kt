package app.editor.action

import app.base.Action

/** The watermark-bound save was handled. */
object DocumentSavedForWatermarkHandled : Action()
