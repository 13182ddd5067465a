package app.setting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One pro card of the settings carousel: its background, title, subtitle and icon. */
data class ProCardItem(
    @DrawableRes val backgroundRes: Int,
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val iconRes: Int,
)
