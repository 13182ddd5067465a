/*
 * Cleans up after a deleted PDF. It runs only when the activity's static first-launch flag is set,
 * passes the path to the home view model's getOpenFile, then deletes the matching cached
 * thumbnail. Every outcome is logged and nothing is thrown.
 */
package app.home

import app.docs.util.getOrCreateInternalDir
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File

class DeleteThumbnailTask(private val path: String, private val activity: HomeActivity) {
    suspend fun run() {
        try {
            val file = File(path)
            if (!HomeActivity.firstLaunchPending) return
            // The check is case-sensitive, so "Scan.PDF" (extension "PDF") returns here.
            if (file.extension != "pdf") return
            PdfHelper.logError("DocsActivity => onFileDelete - Inside if : $file")
            activity.homeViewModel.getOpenFile(file.path)
            // Remove the cached thumbnail of the deleted PDF
            val pdfDir = File(getOrCreateInternalDir(activity, "all_pdf_thumbnail"))
            // Thumbnails are keyed by bare file name. Deleting /x/Scan.pdf targets
            // all_pdf_thumbnail/Scan, so PDFs with the same name in different folders map to one
            // thumbnail.
            val thumbFile = File(pdfDir, file.nameWithoutExtension)
            // This inner catch keeps a thumbnail failure away from the outer handlers.
            try {
                if (thumbFile.exists()) {
                    // delete() reports failure by returning false rather than throwing, so this
                    // branch only logs.
                    if (thumbFile.delete()) {
                        PdfHelper.logError("FileUtilNew => Yeah!!.. Thumbnail is deleted from in app memory :)")
                    } else {
                        PdfHelper.logError("FileUtilNew => Oh no thumbnail is not deleted, need to try again")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            PdfHelper.logError("DocsActivity => onFileDelete - " + e.message)
        } catch (e: Error) {
            PdfHelper.logError("DocsActivity => onFileDelete - " + e.message)
        }
    }
}
