/*
 * Writes each pending split part to its own PDF file. It first picks an output folder from the
 * Android version and the document's source. Then, for each entry in PdfHelper.pendingFiles, it
 * rereads PdfHelper.lastSource, keeps that entry's pages, writes the file, registers it with the
 * media scanner and passes the file and its cover to a follow-up action. Any failure cancels the
 * pending jobs, shows the failure dialog on the main thread and returns early. Success deletes the
 * last opened file below Android R, cancels the pending jobs and runs the save step. Both paths
 * set HomeActivity.firstLaunchPending.
 */
package app.split

import app.pdf3.scanMediaFile
import app.pdf3.PdfHelper
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import app.data.db.ActivityActionRunner
import app.cover.PdfCoverGenerator
import app.logging.Logger3
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.PatternSyntaxException

suspend fun splitPdfFiles(activity: FinalSplitActivity) {
    runCatching {
        val fileObj: File
        // Public external storage is used only below Android R for documents not opened from the
        // created documents; every other case writes into the app-specific external files folder.
        if (!PdfHelper.isAndroidROrNewer() && !activity.isFromCreatedDocs) {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            fileObj = File(externalStorageDirectory, "Pdf Scanner/Split")
        } else {
            val fileExternalFilesDir = activity.getExternalFilesDir(null)
            fileObj = File(fileExternalFilesDir, "PDF Scanner/.images")
        }
        if (!fileObj.exists()) {
            fileObj.mkdirs()
        }
        Logger3.logger.d("splitPDF => " + fileObj.path)

        // Each pending document becomes its own PDF holding only its selected pages
        PdfHelper.pendingFiles.forEachIndexed { index, documentUprResponse ->
            val progress: String =
                "(" + (index + 1) + " / " + PdfHelper.pendingFiles.size + ")"
            // Text such as "(1 / 3)" for the first of three parts is posted on the main thread
            // before that part is written.
            withContext(Dispatchers.Main) {
                FinalSplitTextUpdater(activity, progress, null).invoke(this, null)
            }
            val file = File(fileObj, documentUprResponse.name + ".pdf")
            // A new reader is opened for every part because selectPages cuts down the reader's own
            // page set.
            val exifPdfReader = try {
                PdfReader(PdfHelper.lastSource, null)
            } catch (e: PatternSyntaxException) {
                Logger3.logger.e(e, "PatternSyntaxException while reading PDF: " + PdfHelper.lastSource)
                // Wrapping the regex error as an IOException, or rethrowing any other error, sends
                // it to onFailure.
                throw IOException("Cannot read PDF file: malformed or corrupted", e)
            } catch (e: Exception) {
                Logger3.logger.e(e, "Error reading PDF file: " + PdfHelper.lastSource)
                throw e
            }
            val exifPdfWrapper = PdfStamper(exifPdfReader, FileOutputStream(file))
            exifPdfReader.selectPages(documentUprResponse.pages)
            exifPdfWrapper.close()
            activity.scanMediaFile(file.toString())
            // The part's cover (its first page) goes to the save step.
            ActivityActionRunner(activity, file, documentUprResponse, 5)(PdfCoverGenerator.createCover(activity, file.toString()) {})
        }
    }.onFailure { error ->
        PdfHelper.cancelPendingJobs(activity)
        withContext(Dispatchers.Main) {
            showMapFailure(
                activity,
                error
            )
        }
        error.printStackTrace()
        HomeActivity.firstLaunchPending = true
        // Returning here skips the cleanup and save steps that follow.
        return
    }
    if (!PdfHelper.isAndroidROrNewer()) {
        AppUtils.deleteLastOpenedFile(
            activity,
            activity.viewModel
        )
    }
    PdfHelper.cancelPendingJobs(activity)
    withContext(Dispatchers.Main) { SavePdfCoroutine(activity, null).invoke(this, null) }
    HomeActivity.firstLaunchPending = true
}
