package app.editor.action

import app.base.Action

/** The adjust slider moved to progress (0..100) for the selected tool. */
data class AdjustmentProgressChanged(val progress: Int) : Action()
