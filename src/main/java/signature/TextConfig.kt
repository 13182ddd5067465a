/*
 * Groups text, font resource, color, size, bold and italic flags and alignment for one text item.
 */
package signature

data class TextConfig(
    val text: String,
    val fontRes: Int,
    val color: Int,
    val size: Float,
    val bold: Boolean,
    val italic: Boolean,
    val alignment: Int
)
