package app.documents2

import app.model.ImageItem
import app.util.AppUtils

/**
 * Toggle PDF favorite
 */
data class TogglePdfFavorite(val pdf: ImageItem): AppUtils()
