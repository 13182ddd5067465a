package app.editor.intent

/** Base of the page intents (app.editor.action) that EditorViewModel2.onIntent takes. */
abstract class EditorIntent
