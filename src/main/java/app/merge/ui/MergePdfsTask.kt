/*
 * Merges the PDFs listed on the merge screen into one output file, then registers the result. run
 * shows a progress dialog on the main thread and picks one source path per item. It then copies
 * every page of each existing source through a PdfCopy writer into outputFile, posting progress
 * and error runnables to the UI thread. A failed merge deletes outputFile, and the post-merge step
 * runs only while that file still exists.
 */
package app.merge.ui

import app.pdf3.scanMediaFile
import androidx.lifecycle.lifecycleScope
import app.pdf3.PdfHelper
import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import merge.MergeScreenCallback
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MergePdfsTask(
    private val activity: MergePdfActivity,
    private val outputFile: File
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            ShowProgressDialog(activity).show()
        }
        delay(500)
        val mergedFilePathList = mutableListOf<String>()
        // Items with passwordProtected equal to 1 contribute protectedPath, and any other value
        // contributes dataPath; items!! throws if the list is null.
        for (item in activity.items!!) {
            if (item.passwordProtected == 1) {
                mergedFilePathList.add(item.protectedPath.toString())
            } else {
                mergedFilePathList.add(item.dataPath.toString())
            }
        }

        // Opening the stream creates or truncates outputFile before any page is copied.
        val fileOutputStream = FileOutputStream(outputFile)

        val document = Document()
        try {
            val writer = PdfCopy(document, fileOutputStream)
            document.open()
            // Copy every page of each existing source file into the output document
            for (item in mergedFilePathList.withIndex()) {
                // Missing sources are skipped but still counted in the total, so with three paths
                // and the second absent the progress text reads (1 / 3) and then (3 / 3).
                if (File(item.value).exists()) {
                    activity.runOnUiThread(
                        MultiActionRunnable(
                            0,
                            activity,
                            "(${item.index + 1} / ${mergedFilePathList.size})"
                        )
                    )
                    PdfHelper.logError("MergePdfActivity => filePath : ${item.value}")
                    val pdfReader = PdfReader(File(item.value).path, null)
                    val pages = pdfReader.numberOfPages
                    // PdfReader page numbers start at 1, so loop index 0 imports page 1 and the
                    // last pass imports page pages.
                    for (i in 0 until pages) {
                        writer.addPage(writer.getImportedPage(pdfReader, i + 1))
                    }
                }
            }
            writer.close()
            document.close()
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            activity.runOnUiThread(MergePdfRunnable(activity, 0))
            activity.runOnUiThread(MergePdfRunnable(activity, 2))
            e.printStackTrace()
            outputFile.delete()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            outputFile.delete()
            activity.runOnUiThread(MergePdfRunnable(activity, 1))
            activity.runOnUiThread(MergePdfRunnable(activity, 2))
        } finally {
            fileOutputStream.close()
        }
        val mergedOutputFilePath = outputFile.toString()
        // Both catch blocks delete outputFile, so only a merge that finished reaches media
        // scanning and AddFileToMergeTask.
        if (mergedOutputFilePath.isNotEmpty() && File(mergedOutputFilePath).exists()) {
            try {
                PdfHelper.logError("MergePdfActivity => mergedOutputFilePath : $mergedOutputFilePath")
                activity.scanMediaFile(mergedOutputFilePath)
                activity.lifecycleScope.launch {
                    with(AddFileToMergeTask(activity, mergedOutputFilePath)) { invoke() }
                }.invokeOnCompletion(MergeScreenCallback(activity, 5))
            } catch (e: Exception) {
                e.printStackTrace()
                activity.runOnUiThread(MergePdfRunnable(activity, 2))
            }
        }
    }
}
