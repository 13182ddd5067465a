package app.watermark2

/**
 * Size and rotation keep both a live value and a committed copy, while opacity keeps only its live
 * value.
 */
data class WatermarkState(
    val watermarkType: WatermarkType,
    val sourceFilePath: String?,
    val isExternalSource: Boolean,
    val hasExistingDocument: Boolean,
    val folderId: String?,
    val lockedSourcePath: String?,
    val lockedPassword: String?,

    val text: String,
    val selectedColor: Int,
    val selectedFontFamily: FontFamily,
    val isBold: Boolean,
    val addTrademark: Boolean,

    val hasImage: Boolean,
    val selectedImagePath: String?,
    val imageFileName: String?,
    val imageFileSizeLabel: String?,

    val selectedPosition: WatermarkPosition,
    val sizeValue: Int,
    val opacityValue: Int,
    val rotationValue: Int,
    val committedSizeValue: Int,
    val committedRotationValue: Int,

    val preview: Preview,
    val isProcessing: Boolean
)
