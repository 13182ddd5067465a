package app.editor.action

/** Written: tells the filter screen to show the general paywall (pro filters picked without premium); sent by `app.editor2.UpdateProFiltersAction`. */
object ShowPaywall : EditorEvent()
