package app.signature

/**
 * A text field's content and formatting as the text dialog hands it on; a null fieldId makes a new
 * field (as DateFieldConfig does for dates).
 */
data class TextFieldConfig(
    val fieldId: String?,
    val text: String,
    val textColor: Int,
    val backgroundColor: Int,
    val fontSize: Float,
    val bold: Boolean,
    val italic: Boolean,
    val alignment: Int
)
