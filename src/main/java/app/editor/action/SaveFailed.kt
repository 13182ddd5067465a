package app.editor.action

/** The save failed. */
object SaveFailed : EditorEvent()
