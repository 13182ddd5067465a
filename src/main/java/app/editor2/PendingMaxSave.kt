/*
 * Holds a document type, time, title and optional quality for a later save.
 */
package app.editor2

import app.pdf3.SaveQuality

data class PendingMaxSave(val docType: String, val timeInMillis: Long, val docTitle: String, val imageQuality: SaveQuality?)
