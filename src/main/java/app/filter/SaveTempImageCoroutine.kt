/*
 * Writes the filter fragment's shown preview as a JPEG to a fixed temporary file under the app's
 * files directory. It then switches to the main thread. On a good write it starts
 * SendFilterEventCoroutine with that file. Otherwise it shows a "file not saved" toast. Each run
 * overwrites the same TempImage.jpg.
 */
package app.filter

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveTempImageCoroutine(
    private val filterFragment: FilterFragment
) {
    /**
     * The file work runs on the caller's dispatcher. Only the two follow-up steps switch to
     * Dispatchers.Main.
     */
    suspend fun run() {
        // A detached fragment has no context, and then nothing is written or shown.
        val ctx = filterFragment.context ?: return
        val fileTemp = File(ctx.filesDir, "PDF Scanner/.temp")
        if (!fileTemp.exists()) {
            fileTemp.mkdirs()
        }
        val fileTempImage = File(fileTemp.toString() + File.separator + "TempImage.jpg")
        val absolutePath = fileTempImage.path

        val bitmap = filterFragment.shownPreview()
        // With no preview bitmap, the method ends with neither a toast nor an event.
        if (bitmap != null) {
            val file = File(absolutePath)
            val dir = file.parentFile
            if (dir != null && !dir.exists()) {
                dir.mkdirs()
            }
            // use closes the stream even if compress throws. success is compress's own result at
            // quality 90.
            val success = java.io.FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
            var mFile: File? = null
            // The write counts as good only if compress reported success and the file exists and
            // is not empty.
            if (success && file.exists() && file.length() > 0) {
                mFile = file
            }
            if (mFile != null && mFile.exists()) {
                withContext(Dispatchers.Main) {
                    SendFilterEventCoroutine(filterFragment, mFile).run()
                }
            } else {
                withContext(Dispatchers.Main) {
                    ShowToastCoroutine2(ctx, filterFragment).run()
                }
            }
        }
    }
}
