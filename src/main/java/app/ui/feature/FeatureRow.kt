package app.ui.feature

import app.status.ProStatus
import app.text.CodePointCounter

/**
 * Data class, so equality and hashCode compare all four fields.
 */
data class FeatureRow(val iconRes: Int, val label: String, val freeStatus: CodePointCounter, val proStatus: ProStatus)
