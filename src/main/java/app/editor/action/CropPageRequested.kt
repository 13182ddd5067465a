package app.editor.action

/** The page at position is to be cropped again on the crop screen. */
data class CropPageRequested(val position: Int) : EditorEvent()
