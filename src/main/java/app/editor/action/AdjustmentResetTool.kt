package app.editor.action

import app.base.Action

/** Resets the selected adjustment tool. */
object AdjustmentResetTool : Action()
