package app.editor.action

/** Save tapped: the screen shows its save choices and answers with ConfirmSave. */
object SaveRequested : EditorEvent()
