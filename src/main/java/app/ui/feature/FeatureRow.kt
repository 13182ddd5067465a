/*
 * Immutable value pairing an icon resource and label with free and pro statuses.
 */
package app.ui.feature

import feature.FreeStatus
import feature.ProStatus

data class FeatureRow(val iconRes: Int, val label: String, val freeStatus: FreeStatus, val proStatus: ProStatus)
