package app.editor2

import app.signature.TextFieldConfig

/**
 * Saved text field. Holds its id and config.
 */
data class SavedTextField(
    val id: String,
    val config: TextFieldConfig
)
