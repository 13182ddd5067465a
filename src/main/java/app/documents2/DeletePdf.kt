package app.documents2

import app.model.ImageItem
import app.util.AppUtils

/**
 * Delete PDF
 */
data class DeletePdf(val pdf: ImageItem): AppUtils()
