package app.editor.action

/** The save wrote nothing (no space; the written files were removed). */
object NothingToSave : EditorEvent()
