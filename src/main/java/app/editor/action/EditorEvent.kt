package app.editor.action

/** Base of the one-off events that the editor view model sends back to its screen (EditorEventCollector). */
abstract class EditorEvent
