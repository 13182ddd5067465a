package app.base

/** Base of the editor intents (app.editor.action) that the editor screen hands to its view model. */
abstract class Action : app.background.EditorBackground()
