/*
 * Merges the PDFs selected in the merge activity into one output file, then hands that file to the
 * activity to be saved. It shows the progress dialog on the main thread and builds the list of
 * source paths from the activity's selected files. It then copies every page of each source that
 * exists into the output through a PdfCopy writer, posting a progress label to the UI thread for
 * each file. outputFilePath links the write phase to the save phase: if it is empty after writing,
 * the partial file is deleted and the save step is skipped.
 */
package app.merge.callbacks2

import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import app.pdf3.PdfHelper.logError
import app.pdf3.scanMediaFile
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.hm.admanagerx.logTester
import app.merge.ui.MultiActionRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Only the dialog call is switched to Dispatchers.Main, so reading and writing run on whatever
 * dispatcher the caller uses. That is why the UI updates below go through runOnUiThread.
 */
suspend fun MergePdfsTask(activity: MergeWithoutAllFilesActivity, outputFile: File) {
    var outputFilePath = ""
    withContext(Dispatchers.Main) { activity.showProgressDialog() }
    delay(500)

    val filesList = ArrayList<String>()
    for (selectedFile in activity.selectedFiles) {
        // A file with passwordProtected == 1 is read from protectedPath, and any other value uses
        // dataPath. Paths keep the selection order, which sets the page order of the output.
        if (selectedFile.passwordProtected == 1) {
            filesList.add(selectedFile.protectedPath.toString())
        } else {
            filesList.add(selectedFile.dataPath.toString())
        }

    }

    // PdfCopy must be attached to the Document before open(). The success path then closes
    // pdfCopy, the document and the stream, in that order.
    val document = Document()
        // If the output file has no parent directory, the whole write is skipped. outputFilePath
        // then stays empty, so nothing is saved.
        outputFile.parentFile?.let {
            if (!it.exists()) {
                it.mkdirs()
            }
            // Set before writing; a failed write clears it again, so the save step below is skipped.
            outputFilePath = outputFile.toString()
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(outputFile)
                val pdfCopy = PdfCopy(document, outputStream)
                document.open()

                // Copy every page of each existing source file into the output document
                filesList.forEachIndexed { index, filePath ->
                    if (File(filePath).exists()) {
                        // The label is one-based, so the third of five files shows "(3 / 5)".
                        // Missing paths are skipped without a message but still count in the
                        // total.
                        activity.runOnUiThread(
                            MultiActionRunnable(
                                2,
                                activity,
                                "(${index + 1} / ${filesList.size})"
                            )
                        )
                        logError("MergePdfActivity => filePath : $filePath")

                        // The reader is opened with a null password. Pages are numbered from 1, so
                        // the range runs 1..pageCount and is empty for a zero-page file.
                        val reader = PdfReader(File(filePath).path, null)
                        val pageCount = reader.numberOfPages
                        for (page in 1..pageCount) {
                            val page = pdfCopy.getImportedPage(reader, page)
                            pdfCopy.addPage(page)
                        }
                    }
                }

                pdfCopy.close()
                document.close()
                outputStream.flush()
                outputStream.close()
            } catch (e: Exception) {
                // MergeDelayedAction code 0 is posted for an Exception and code 1 for an
                // OutOfMemoryError, each followed by code 2.
                outputFilePath = ""
                activity.runOnUiThread(MergeDelayedAction(activity, 0))
                activity.runOnUiThread(MergeDelayedAction(activity, 2))
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                outputFilePath = ""
                e.printStackTrace()
                activity.runOnUiThread(MergeDelayedAction(activity, 1))
                activity.runOnUiThread(MergeDelayedAction(activity, 2))
            } finally {
                // On success the document and stream are already closed, so runCatching absorbs
                // any error from closing them a second time.
                if (document.isOpen) runCatching { document.close() }
                runCatching { outputStream?.close() }
                if (outputFilePath.isEmpty()) outputFile.delete()
            }
        }
    if (outputFilePath.isNotEmpty() && File(outputFilePath).exists()) {
        // The selection count is taken before the save is launched, so saveMergedDocument receives
        // the count as it was at this point.
        val initialSize = activity.selectedFiles.size
        try {
            logError("MergePdfActivity => mergedOutputFilePath : $outputFilePath")
            activity.scanMediaFile(outputFilePath)
                    // The save runs in the activity's lifecycleScope and is cancelled if the
                    // activity is destroyed. MergeActionHandler with code 2 runs on completion,
                    // whether the save finished, failed or was cancelled.
                    activity.lifecycleScope.launch {
                        activity.saveMergedDocument(outputFilePath, initialSize)
                    }.invokeOnCompletion(MergeActionHandler(activity, 2))
        } catch (e: Exception) {
            e.printStackTrace()
            logTester(e.localizedMessage?.toString().toString())
            activity.runOnUiThread(MergeDelayedAction(activity, 2))
        }
    }
}
