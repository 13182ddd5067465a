/*
 * Carries one edited date field's values from the dialog to its listener.
 */
package app.signature

data class DateFieldConfig(
    val fieldId: String?,
    val dateText: String,
    val dateFormat: String,
    val fontRes: Int,
    val color: Int,
    val size: Float
)
