/*
 * Pairs a tab's icon and label views with whether it is active.
 */
package app.filter

import android.widget.ImageView
import android.widget.TextView

data class Tab(
    val icon: ImageView,
    val label: TextView,
    val isActive: Boolean
)
