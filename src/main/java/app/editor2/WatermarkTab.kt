package app.editor2

/** The tabs of the watermark panel (WatermarkPanelState.activeTab). */
enum class WatermarkTab { FONT, SIZE, OPACITY, ROTATION }
