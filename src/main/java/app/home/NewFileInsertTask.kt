/*
 * Opens a newly inserted PDF. Once the first-launch flag, extension and existence checks pass, it
 * waits one second. It then hands openPdfFile the absolute file, a context from the root layout
 * and the premium view model.
 */
package app.home

import app.pdf3.openPdfFile
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.delay
import java.io.File

class NewFileInsertTask(private val path: String, private val activity: HomeActivity) {
    suspend fun run() {
        try {
            val file = File(path)
            if (!HomeActivity.firstLaunchPending) return
            if (file.extension != "pdf") return
            // Missing paths and directories are rejected, so a directory named "folder.pdf" is
            // ignored.
            if (!file.exists() || !file.isFile) return
            // This suspends the caller's coroutine for one second. If cancelled here, delay throws
            // CancellationException, which the Exception catch below logs.
            delay(1000)
            PdfHelper.logError("DocsActivity => onNewFileInsert - Inside if : $file")
            openPdfFile(
                activity.binding.rootLayout.context,
                file.absoluteFile,
                activity.premiumViewModel
            )
        } catch (e: Exception) {
            e.printStackTrace()
            PdfHelper.logError("DocsActivity => onNewFileInsert - " + e.message)
        } catch (e: Error) {
            PdfHelper.logError("DocsActivity => onNewFileInsert - " + e.message)
        }
    }
}
