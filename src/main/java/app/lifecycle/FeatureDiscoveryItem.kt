/*
 * Holds the title, body and image resources plus the reminder kind for one feature discovery
 * notification variant.
 */
package app.lifecycle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class FeatureDiscoveryItem(
    @param:StringRes val titleResId: Int,
    @param:StringRes val bodyResId: Int,
    val mode: ReminderKind,
    @param:DrawableRes val imageResId: Int
)
