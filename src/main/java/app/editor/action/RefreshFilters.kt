package app.editor.action

/** Tells the filter screen to refresh its filter strip. */
object RefreshFilters : EditorEvent()
