package app.editor.action

/** The page list changed (addedCount pages added, -1 when one was deleted); position is the page to show. */
data class PagesChanged(val position: Int, val addedCount: Int) : EditorEvent()
