package app.editor.action

import app.base.Action

/** The signature panel is closed. */
object SignatureClosed : Action()
