/*
 * Resets the shared state in PdfHelper by emptying the pending, selected and recent file
 * collections, zeroing the pending count and blanking the last source.
 */
package app.pdf3

import app.pdf3.PdfHelper.lastSource
import app.pdf3.PdfHelper.pendingCount
import app.pdf3.PdfHelper.pendingFiles
import app.pdf3.PdfHelper.recentFiles
import app.pdf3.PdfHelper.selectedFiles

class CacheClearJob {

    suspend fun run() {
        try {
            pendingFiles.clear()
            selectedFiles.clear()
            recentFiles.clear()
            pendingCount = 0
            lastSource = ""
        } catch (ce: Exception) {
            ce.printStackTrace()
        }
    }
}
