package app.editor.action

/** Written: tells the filter screen to show the scan-ID paywall (pro filters picked on a scan-ID page without premium); sent by `app.editor2.UpdateProFiltersAction`. */
object ShowScanPaywall : EditorEvent()
