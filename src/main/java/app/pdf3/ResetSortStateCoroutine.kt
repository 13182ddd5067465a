package app.pdf3

import app.pdf3.PdfHelper.lastSource
import app.pdf3.PdfHelper.pendingCount
import app.pdf3.PdfHelper.pendingFiles
import app.pdf3.PdfHelper.recentFiles

/**
 * Clears the shared file lists and resets the counter and source string.
 */
internal suspend fun resetSortStateCoroutine() {
    try {
        // There is no suspension point, so this runs entirely on the caller's thread.
        pendingFiles.clear()
        recentFiles.clear()
        pendingCount = 0
        lastSource = ""
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
