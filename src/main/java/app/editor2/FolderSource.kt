package app.editor2

/**
 * The bottom sheet that the filter screen shows (FilterUiState.visibleBottomSheet): none, the
 * filter strip, or the adjust, watermark or signature panel.
 */
enum class FolderSource { NONE, FILTER, ADJUST, WATERMARK, SIGNATURE }
