package app.documents2

import app.model.ImageItem
import app.util.AppUtils

/**
 * Rename PDF
 */
data class RenamePdf(val pdf: ImageItem, val newName: String): AppUtils()
