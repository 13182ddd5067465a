/*
 * Immutable snapshot of the watermark screen, holding source file details, text styling, image
 * choice, placement values, preview and a processing flag. Size and rotation each appear twice: a
 * live value and a committed one, both starting at 50 and 0. Preview starts as Preview.Empty.
 */
package app.watermark2

/**
 * Text, selectedColor, selectedFontFamily and selectedPosition have no defaults, so every
 * construction must supply them. All fields are val, so changes go through copy().
 */
data class WatermarkState(
    val watermarkType: WatermarkType = WatermarkType.TEXT,
    val sourceFilePath: String? = null,
    val isExternalSource: Boolean = false,
    val hasExistingDocument: Boolean = false,
    val folderId: String? = null,
    val lockedSourcePath: String? = null,
    val lockedPassword: String? = null,

    val text: String,
    val selectedColor: Int,
    val selectedFontFamily: FontFamily,
    val isBold: Boolean = false,
    val addTrademark: Boolean = false,

    val hasImage: Boolean = false,
    val selectedImagePath: String? = null,
    val imageFileName: String? = null,
    val imageFileSizeLabel: String? = null,

    val selectedPosition: WatermarkPosition,
    val sizeValue: Int = 50,
    val opacityValue: Int = 40,
    val rotationValue: Int = 0,
    val committedSizeValue: Int = 50,
    val committedRotationValue: Int = 0,

    val preview: Preview = Preview.Empty,
    val isProcessing: Boolean = false
)
