/*
 * Copies a scanned document's files into a "PDF Scanner" folder in public external storage, either
 * as numbered JPEGs or as one PDF named after the document title, and then reports the outcome on
 * the main thread. The suspend method copy picks the folder, gets the source files from the
 * optional view model, checks free space and shows a progress dialog. It then copies the files and
 * passes the state it has gathered to showCopyResultDialog, or dismisses the dialog on failure.
 * The private fields carry that state between the steps of one copy call.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import app.docs.util.getAvailableInternalStorageSize
import app.documents5.DocumentViewModel
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

class DocumentCopier(
    private val document: MyDocument,
    private val fileStore: DocumentViewModel?,
    private val activity: Activity,
    private val saveAsImage: Boolean,
    private val showSnackBar: Boolean,
    private val parentScope: suspend CoroutineScope.() -> Unit
) {

    /**
     * Source files from fileStore, and null when no fileStore was given.
     */
    private var copiedFiles: ArrayList<File>? = null
    private var outputPath: String = ""
    /**
     * Set before anything is copied; showCopyResultDialog receives it together with outputPath.
     */
    private var destinationDir: File? = null
    private var outputFile: File? = null
    private var progressDialog: Dialog? = null

    suspend fun copy(scope: CoroutineScope) {
        // On API 30 and above both modes write under Downloads; below it JPEGs go under Pictures
        // and PDFs under the storage root.
        val PUBLIC_DIR = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        }

        val ROOT_DIR = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            Environment.getExternalStorageDirectory()
        }

        // Only this exact doc_type string selects JPEG mode; any other value takes the PDF path.
        val dest =
            if (document.doc_type == "doc type jpeg") File(
                PUBLIC_DIR,
                "PDF Scanner"
            ) else File(ROOT_DIR, "PDF Scanner")
        destinationDir = dest
        if (!dest.exists()) dest.mkdirs()
        // saveAsImage true calls collectPages and false calls collectImages.
        copiedFiles = if (fileStore != null) {
            if (saveAsImage) fileStore.collectPages(document)
            else fileStore.collectImages(document)
        } else {
            null
        }

        // Calculate total size of files to be copied
        var totalSize: Long = 0
        // File.length returns 0 for a missing file, so such entries add nothing to the total.
        copiedFiles?.forEach { file ->
            totalSize += file.length()
        }
        val availableSpace = getAvailableInternalStorageSize(activity)

        // To Check If there is enough space then proceed else show error message
        if (!FileUtils.hasEnoughSpace(availableSpace, totalSize)){
            // Dialogs must be shown on the main thread; returning here leaves no progress dialog
            // and copies nothing.
            withContext(Dispatchers.Main){
                showInsufficientSpaceDialog(activity)
            }
            return
        }else{
            withContext(Dispatchers.Main) {
              // ProgressDialogShower2 writes the dialog it creates into the ref, and the field
              // keeps it so the success and failure paths can close it.
              val dialogRef = Ref.ObjectRef<Dialog?>()
              ProgressDialogShower2(dialogRef, activity).run()
              progressDialog = dialogRef.element
            }

        }
        // Exceptions and Errors thrown while copying are logged inside and rethrown, so a failed
        // copy goes to onFailure instead of the result dialog.
        runCatching {
            try {
                outputPath = dest.path.toString()
                if (document.doc_type == "doc type jpeg") {
                    // The counter is raised before each name is built, so numbering starts at 1:
                    // scan.jpg becomes 1_scan.jpg, and a second file page.png in a document titled
                    // Receipt becomes 2_Receipt.jpg.
                    var i = 0
                    var outputFile: File
                    for (chunk in copiedFiles!!) {
                        outputFile = chunk
                        i = i + 1
                        val newOutputFile: File =
                            if (outputFile.getName().endsWith(".jpg")) File(
                                dest,
                                i.toString() + "_" + outputFile.getName()
                            ) else File(
                                dest,
                                i.toString() + "_" + document.doc_title + ".jpg"
                            )
                        // Overwrite is true, so a file left by an earlier export with the same
                        // name is replaced.
                        outputFile.copyTo(newOutputFile, true)
                        // Registers the new file with the media store so gallery apps list it; the
                        // completion callback does nothing.
                        MediaScannerConnection.scanFile(
                            activity,
                            arrayOf(newOutputFile.toString()),
                            null
                        ) { path, uri -> }
                    }
                } else {
                    // Held false while the PDF copy runs and set back to true on success or
                    // failure.
                    HomeActivity.Companion.isFirstLaunch = false
                    var outputFile: File
                    // Every source file maps to the same target name, so with several files each
                    // copy replaces the last and only the final one remains.
                    for (file in copiedFiles!!) {
                        outputFile = file

                        // A title "Report" gives Report.pdf, while "Report.pdf" is used unchanged.
                        val LocalPDFFile: File = if (document.doc_title.endsWith(".pdf")) {
                            File(dest, document.doc_title)
                        } else {
                            File(dest, document.doc_title + ".pdf")
                        }

                        // This return leaves copy itself, skipping both onSuccess and onFailure;
                        // the progress dialog is passed to showPdfExistsDialog instead.
                        if (LocalPDFFile.exists() && showSnackBar) {
                            withContext(Dispatchers.Main) {
                                showPdfExistsDialog(progressDialog,activity)
                            }
                            return
                        }
                        Logger4.logger.d("copyTo--> isNeedToShowSnackBar: $showSnackBar")
                        // Without the snackbar nothing is copied; an existing target counts as output, else the source file does
                        if (showSnackBar) {
                            outputFile.copyTo(LocalPDFFile, true)
                            outputFile = LocalPDFFile
                        } else if (LocalPDFFile.exists()) {
                            outputFile = LocalPDFFile
                        }
                        // Only the value from the last loop pass reaches the result dialog.
                        this.outputFile = outputFile
                       if (showSnackBar){
                           MediaScannerConnection.scanFile(
                               activity,
                               arrayOf(LocalPDFFile.toString()),
                               null
                           ) { path, uri -> }
                       }
                    }
                    FileUtils.log("Utils => outPutFile : " + this.outputFile)
                }
            } catch (e: Exception) {
                Logger4.logger.e(e)
                HomeActivity.Companion.isFirstLaunch = true
                // Rethrowing lets runCatching record the throwable, so onFailure runs instead of
                // onSuccess.
                throw e
            } catch (e: Error) {
                Logger4.logger.e(e)
                HomeActivity.Companion.isFirstLaunch = true
                throw e
            }
        }.onSuccess {
            // The result dialog gets the progress dialog, the file list, the output file and
            // folder, and parentScope.
            withContext(Dispatchers.Main){
                showCopyResultDialog(
                    progressDialog,
                    copiedFiles,
                    outputFile,
                    destinationDir,
                    document,
                    showSnackBar,
                    activity,
                    outputPath,
                    fileStore,
                    parentScope
                )
            }

            HomeActivity.Companion.isFirstLaunch = true
        }.onFailure { e ->
            progressDialog.dismissDialogIfAttached()
            // Logged again here, after the catch blocks inside the copy have already logged it
            // once.
            Logger4.logger.e(e)
            HomeActivity.Companion.isFirstLaunch = true
        }
    }
}
