package app.editor2

/** The editor's tutorial tooltip that shows now (NONE: no tooltip). */
enum class CropUiState { NONE, EXTRACT_TEXT, ADJUST }
