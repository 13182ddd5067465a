package app.editor.action

import app.base.Action

/** Goes on after the document was saved for the watermark. */
object ContinueAfterDocumentSaved : Action()
