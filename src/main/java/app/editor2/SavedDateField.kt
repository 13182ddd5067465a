package app.editor2

import app.signature.DateFieldConfig

/** Saved date field entry. */
data class SavedDateField(
    val id: String,
    val config: DateFieldConfig
)
