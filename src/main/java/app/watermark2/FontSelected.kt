package app.watermark2

/** User selects a font family. */
data class FontSelected(val font: FontFamily) : Action
