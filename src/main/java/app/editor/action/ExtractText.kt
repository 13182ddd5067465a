package app.editor.action

import app.base.Action

/** Extract text tapped on the filter screen. */
object ExtractText : Action()
