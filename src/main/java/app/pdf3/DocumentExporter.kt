/*
 * Copies a document's files into a "PDF Scanner" folder in public storage, then hands the results
 * to saveDocumentLambda on the main thread. export picks the folder, gets the file list from one
 * of two suspend providers, checks free space, shows a loading dialog and copies each file. Copies
 * are passed to the media scanner. The Ref holders carry the list, last output, path, dialog and
 * folder from the copy step to saveDocumentLambda. HomeActivity.isExportFinished is cleared only
 * for PDF exports and set true on each exit that follows the copy step.
 */
package app.pdf3

import timber.log.Timber
import android.app.Activity
import android.app.Dialog
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import app.docs.util.getAvailableInternalStorageSize
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

class DocumentExporter(
    private val document: MyDocument,
    private val useImageSource: Boolean,
    private val imageListProvider: suspend (MyDocument) -> List<File>?,
    private val pdfListProvider: suspend (MyDocument) -> List<File>?,
    private val activity: Activity,
    private val showStorageWarning: Boolean,
    private val showSnackBar: Boolean,
    private val lifecycleOwner: androidx.lifecycle.LifecycleCoroutineScope,
    private val onFinished: ((String, Any?) -> Unit)?,
    private val onComplete: suspend (MyDocument?) -> Unit
) {
    suspend fun export() {
        // These are mutable holders, so values set inside the copy block can be passed by
        // reference to saveDocumentLambda afterwards.
        val resultList = Ref.ObjectRef<List<File>?>()
        val outPutFile = Ref.ObjectRef<File?>()
        val pathRef = Ref.ObjectRef<String?>()
        // The path stays empty until the copy block replaces it with the destination folder's
        // path.
        pathRef.element = ""
        val dialogRef = Ref.ObjectRef<Dialog?>()
        val folderRef = Ref.ObjectRef<File>()
        val downloadsDir: File
        val baseDir: File
        // On R and later, both bases are public Downloads, so every export lands in Downloads/PDF
        // Scanner; before R, a "doc type jpeg" export goes to Pictures/PDF Scanner and any other
        // type to the storage root's PDF Scanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            baseDir = Environment.getExternalStorageDirectory()
        }
        var destFolder: File = if (document.doc_type == "doc type jpeg") {
            File(downloadsDir, "PDF Scanner")
        } else {
            File(baseDir, "PDF Scanner")
        }
        folderRef.element = destFolder
        if (!destFolder.exists()) {
            destFolder.mkdirs()
        }
        if (useImageSource) {
            resultList.element = imageListProvider(document)
        } else {
            resultList.element = pdfListProvider(document)
        }
        var totalSize = 0L
        // A null list leaves the total at 0; for example, files of 1,000 and 2,500 bytes give
        // 3,500.
        resultList.element?.forEach { totalSize += it.length() }
        val storageSize = activity.getAvailableInternalStorageSize()
        // This check runs before any dialog or copy, so on this return the loading dialog never
        // appears and isExportFinished is not touched.
        if (!PdfHelper.hasEnoughSpace(storageSize, totalSize)) {
            withContext(Dispatchers.Main) { activity.showOkDialog { } }
            return
        }
        // The dialog is kept in dialogRef so that both the success path and the failure path can
        // dismiss it.
        withContext(Dispatchers.Main) { showLoadingDialog(showStorageWarning, dialogRef, activity) }
        // The inner catches take both exceptions and errors and rethrow them, so a failed copy
        // goes to onFailure.
        runCatching {
            try {
                pathRef.element = destFolder.path
                if (document.doc_type == "doc type jpeg") {
                    // Numbering starts at 1: "scan.jpg" becomes "1_scan.jpg", and a second file
                    // "page.png" with title "Doc" becomes "2_Doc.jpg", because the ".jpg" match is
                    // case-sensitive.
                    var index = 0
                    for (listFile in resultList.element!!) {
                        index++
                        val perFileName: String = if (listFile.name.contains(".jpg", false)
                        ) {
                            "${index}_" + listFile.name
                        } else {
                            "${index}_" + document.doc_title + ".jpg"
                        }
                        var resultFile = File(destFolder, perFileName)
                        // copyTo does not overwrite by default; an existing target throws
                        // FileAlreadyExistsException, which is logged, rethrown and handled by
                        // onFailure.
                        listFile.copyTo(resultFile)
                        MediaScannerConnection.scanFile(
                            activity, arrayOf(resultFile.toString()), null, NoopScanListener()
                        )
                    }
                } else {
                    // The flag is cleared only on the PDF branch; the JPEG branch leaves it
                    // unchanged until onSuccess or onFailure.
                    HomeActivity.isExportFinished = false
                    for (listFile in resultList.element!!) {
                        var file = listFile
                        // The name comes from the title alone, so every iteration targets the same
                        // name: "Report" gives "Report.pdf", and "Report.pdf" is kept as is.
                        var finalName = if (document.doc_title.endsWith(".pdf", false)) {
                            document.doc_title
                        } else {
                            "${document.doc_title}.pdf"
                        }
                        val outputFile = File(destFolder, finalName)
                        // Target already exists: let the UI handle it and stop here
                        if (outputFile.exists() && showSnackBar) {
                            withContext(Dispatchers.Main) { dismissDialogAndNotify(dialogRef, activity) }
                            HomeActivity.isExportFinished = true
                            // runCatching is inline, so this return leaves export itself and skips
                            // onSuccess and saveDocumentLambda, which is why the flag is set just
                            // above.
                            return
                        }
                        Timber.d("copyTo--> isNeedToShowSnackBar: $showSnackBar")
                        // Only with the snack bar is a copy made; otherwise the output is the
                        // existing target if there is one, else the source file itself.
                        if (showSnackBar) {
                            val copySource: File = file
                            val copyTarget: File = outputFile
                            copySource.copyTo(copyTarget)
                            file = outputFile
                        } else {
                            file = if (outputFile.exists()) outputFile else file
                        }
                        // Each pass overwrites the holder, so after the loop it keeps the last
                        // file.
                        outPutFile.element = file
                        if (showSnackBar) {
                            // Only files that were actually copied are passed to the media
                            // scanner.
                            MediaScannerConnection.scanFile(
                                activity, arrayOf(outputFile.toString()), null, NoopScanListener()
                            )
                        }
                    }
                    PdfHelper.logError("Utils => outPutFile : ${outPutFile.element}")
                }
            } catch (e: Exception) {
                Timber.e(e)
                HomeActivity.isExportFinished = true
                throw e
            } catch (e: Error) {
                Timber.e(e)
                HomeActivity.isExportFinished = true
                throw e
            }
        }.onSuccess {
            withContext(Dispatchers.Main) {
                saveDocumentLambda(
                    dialogRef, resultList, outPutFile, folderRef, document, showSnackBar, activity, pathRef,
                    lifecycleOwner, onFinished, onComplete
                )
            }
            // This runs only after the main-thread save call has returned.
            HomeActivity.isExportFinished = true
        }.onFailure { error ->
            dialogRef.element.dismissDialogIfAttached()
            withContext(Dispatchers.Main) { showCustomToast(activity, activity.getString(R.string.failed_to_save), true) }
            Timber.e(error)
            HomeActivity.isExportFinished = true
        }
    }
}
