package app.editor.action

import app.base.Action

/** The pending maximum-quality save is cancelled. */
object MaxSaveCancelled : Action()
