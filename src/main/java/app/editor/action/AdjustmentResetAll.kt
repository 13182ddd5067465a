package app.editor.action

import app.base.Action

/** Resets every adjustment of the pages. */
object AdjustmentResetAll : Action()
