package app.editor.action

/** Written: tells the filter screen to show the pro filters (a premium page while pro filters are on); sent by `app.editor2.UpdateProFiltersAction`. */
object ShowProFilters : EditorEvent()
