/*
 * Copies each source file into a Split folder under the public Downloads "PDF Scanner" directory,
 * naming each copy from outputNames at the same index. The main thread gets the list of new
 * copies, or the exception if the copying failed.
 */
package app.pdf3

import android.os.Environment
import app.reader.ActionDispatcher
import app.split.SplitResultCallback2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplitPdfJob(
    private val sourcePaths: ArrayList<String>,
    private val outputNames: ArrayList<String>,
    private val callback: ActionDispatcher,
    private val errorHandler: SplitResultCallback2,
) {

    suspend fun run() {
        val splitFiles: ArrayList<String> = arrayListOf()

        val baseDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "/PDF Scanner"
        )

        // mkdirs is not checked, so a folder that could not be made only shows up later as a
        // failed copy.
        val splitDir = File(baseDir, "/Split")
        if (!splitDir.exists()) {
            splitDir.mkdirs()
        }

        try {
            sourcePaths.forEachIndexed { index, path ->
                val srcFile = File(path)
                // outputNames must be at least as long as sourcePaths; a shorter list throws here,
                // and the catch reports that.
                val destFile = File(splitDir, outputNames[index])

                // An existing copy is never overwritten and is left out of the returned list, so
                // two sources with the same output name give one copy.
                if (destFile.exists()) return@forEachIndexed

                FileInputStream(srcFile).use { input ->
                    FileOutputStream(destFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // Only files copied in this run are listed, in source order.
                splitFiles.add(destFile.absolutePath)
            }

            // The callback runs once, after every source has been handled, even when the list is
            // empty.
            withContext(Dispatchers.Main) {
                callback(splitFiles)
            }

        } catch (ex: Exception) {
            // The first failure stops the loop, and copies already written stay on disk while only
            // errorHandler is called.
            ex.printStackTrace()
            withContext(Dispatchers.Main) {
                errorHandler(ex)
            }
        }
    }
}
