/*
 * Streams the body into the selected language's traineddata file under filesDir/best/tessdata,
 * posting percent progress on the main dispatcher after each chunk. A cancel flag is checked
 * around every read, and a cancel deletes the partial file. Any exception instead deletes the
 * trained data and reports a failure.
 */
package app.ocr.download

import app.scanner.reminder.UtilityReminderHelper
import com.obmeren.ocr.activity.ui.OcrActivity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class TessDataDownloader(
    private val body: ResponseBody,
    private val activity: OcrActivity
) {

    /**
     * Only the UI actions switch to Dispatchers.Main, while the file and network reads stay on the
     * caller's dispatcher.
     */
    suspend fun download() {
        withContext(Dispatchers.Main) {
            DownloadStartAction(activity).run()
        }
        // Declared outside the try so the catch block can close the file if it was opened.
        var openOutput: BufferedOutputStream? = null
        try {
            val data = ByteArray(1024)
            // OkHttp returns -1 here when the length is unknown, so progress then stays at 0.
            val totalSize = body.contentLength()
            var downloadedSize = 0L
            var bytesRead: Int

            val tessDataFolder = File(activity.filesDir?.absolutePath, "best")
            if (!tessDataFolder.exists()) {
                tessDataFolder.mkdirs()
            }
            val tessDataPath = File("${tessDataFolder.absolutePath}", "tessdata")
            if (!tessDataPath.exists()) {
                tessDataPath.mkdirs()
            }
            val trainedDataPath =
                File(
                    tessDataPath,
                    String.format("%s.traineddata", activity.selectedLanguage?.tessLanguageCode)
                )
            if (trainedDataPath.exists()) {
                trainedDataPath.delete()
            }
            val output = BufferedOutputStream(FileOutputStream(trainedDataPath))
            openOutput = output
            val input = BufferedInputStream(body.byteStream())
            while (true) {
                // A null fileDownloadManager makes the !! throw, which lands in the catch as a
                // failure.
                if (activity.fileDownloadManager?.isCancelled!!) {
                    break
                }
                bytesRead = input.read(data)
                if (bytesRead == -1) {
                    break
                }
                downloadedSize += bytesRead
                output.write(data, 0, bytesRead)
                // Example: 300 of 1200 bytes gives 100*300/1200 = 25. Multiplying before dividing
                // keeps the Long result from truncating to 0.
                val progress = if (totalSize > 0) (100 * downloadedSize / totalSize).toInt() else 0
                // Each chunk waits for this UI update before the next read.
                withContext(Dispatchers.Main) {
                    DownloadProgressAction(activity, progress).run()
                }
                if (activity.fileDownloadManager?.isCancelled!!) {
                    // Cancelled: close the streams and remove the partial file
                    activity.run {
                        fileDownloadManager?.isDownloading = false
                        output.flush()
                        output.close()
                        input.close()
                        if (trainedDataPath.exists()) {
                            trainedDataPath.delete()
                        }
                    }
                    break
                }
            }

            activity.fileDownloadManager?.isDownloading = false
            output.flush()
            output.close()
            input.close()
            // A cancelled download leaves no file; the completion handler sees the flag and reports the cancel.
            if (activity.fileDownloadManager?.isCancelled!!) {
                if (trainedDataPath.exists()) {
                    trainedDataPath.delete()
                }
            }

            // Runs after a cancel as well, and receives totalSize as the expected length.
            withContext(Dispatchers.Main) {
                DownloadCompleteAction(activity, totalSize).run()
            }
        } catch (e: Exception) {
            // runCatching keeps a close error from skipping the cleanup and the failure report
            // below.
            runCatching { openOutput?.close() }
            runCatching { body.close() }
            UtilityReminderHelper.run { activity.deleteTrainedData(activity.selectedLanguage?.tessLanguageCode!!) }

            withContext(Dispatchers.Main) {
                DownloadFailedAction(activity).run()
            }
        }
    }
}
