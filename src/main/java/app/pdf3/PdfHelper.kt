/*
 * Groups PDF helpers in one singleton: day labels for timestamps, Android version and
 * storage-space checks, a file-name extension fix, a viewer-source test and a trial open of a PDF
 * with Pdfium. The object also holds lists and counters that any caller can read or change, and
 * they last for the life of the process. Work that needs IO either launches on the application
 * scope (cancelPendingJobs) or suspends on Dispatchers.IO (runOnIoContext).
 */
package app.pdf3

import android.content.Context
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import app.docs.util.getAvailableExternalStorageSize
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object PdfHelper {
    val pendingFiles        = ArrayList<app.split.model.SplitModel>()
    val selectedFiles       = ArrayList<app.model.ImageItem>()
    val recentFiles         = ArrayList<Any>()
    var lastSource          = ""
    var pendingCount        = 0

    /**
     * A null timestamp gives an empty string. A time on today's calendar day gives the today
     * string, and a time on the previous day gives the yesterday string. Any other time is
     * formatted as weekday, month and day in the default locale.
     */
    fun formatDateLabel(ts: Long?, context: Context): String {
        ts ?: return ""
        val today = Calendar.getInstance()
        val cal   = Calendar.getInstance().apply { timeInMillis = ts }
        return when {
            today[Calendar.YEAR] == cal[Calendar.YEAR] &&
                    today[Calendar.DAY_OF_YEAR] == cal[Calendar.DAY_OF_YEAR] ->
                context.getString(R.string.today)

            else -> {
                // Stepping back one day also crosses year boundaries: on the first day of a year,
                // today rolls to the last day of the previous year, and the YEAR check still
                // matches.
                today.add(Calendar.DAY_OF_YEAR, -1)
                when {
                    today[Calendar.YEAR] == cal[Calendar.YEAR] &&
                            today[Calendar.DAY_OF_YEAR] == cal[Calendar.DAY_OF_YEAR] ->
                        context.getString(R.string.yesterday)

                    else ->
                        SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault()).format(Date(ts))
                }
            }
        }
    }

    fun cancelPendingJobs(context: Context) {
        // Drops the finished or discarded split's parts and source (the result list stays for its screen).
        (context.applicationContext as? MyApplication)?.applicationScope?.launch(Dispatchers.IO) { resetSortStateCoroutine() }
    }

    /**
     * Suspends on the IO dispatcher until copyToDownloads returns. The outcome arrives only
     * through onSuccess or onFail.
     */
    suspend fun runOnIoContext(
        initAccuracy: String,
        highAccuracy: String,
        balancedPowerAccuracy: String,
        onSuccess: (File) -> Unit,
        onFail: (Exception) -> Unit
    ) {
        return withContext(Dispatchers.IO) { copyToDownloads(initAccuracy, highAccuracy, balancedPowerAccuracy, onSuccess, onFail) }
    }

    fun isAndroidROrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * Without all-files access (Android 11 on) a tool's output stays in the app's folder until the
     * user saves it; before that, or with the access, it is already in storage.
     */
    fun needsManualSave() = isAndroidROrNewer() && !android.os.Environment.isExternalStorageManager()

    fun isBelowAndroidR() = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

    // True when the free space, less a 150 MB reserve, holds the file at least once (sizes in MB)
    fun hasEnoughSpace(availableBytes: Long, fileSize: Long): Boolean {
        // Example: 1,000 MB free and a 200 MB file give (1000 - 150) / 200 = 4, so the result is
        // true. A file under 1 MB counts as 1 MB, which also keeps the divisor above zero.
        val availableSpaceMB = availableBytes / (1024 * 1024)
        val fileSizeMB       = (fileSize / (1024 * 1024)).let { if (it == 0L) 1L else it }
        val remainingSpaceMB = (availableSpaceMB - 150) / fileSizeMB
        return (if (availableBytes == 1L) 1L else remainingSpaceMB) >= 1
    }

    fun ensurePdfExtension(name: String): String =
        if (name.endsWith(".pdf", ignoreCase = true)) name else "$name.pdf"

    fun isInternalViewerSource(from: String): Boolean =
        from == "INTERNAL_PDF_VIEWER_ACTIVITY" ||
                from == "INTERNAL_VIEWER_ACTIVITY"     ||
                from == "OUT_PDF_VIEWER_ACTIVITY"      ||
                from == "OUTSIDE_PDF_VIEWER_ACTIVITY"

    /**
     * Returns true only when the file is smaller than half the free external space and Pdfium
     * opens it with the given password. Larger files are not opened and give false.
     */
    fun canOpenPdf(context: Context, pdfFilePath: String, password: String): Boolean {
        val pdfiumCore = PdfiumCore(context)
        var pdfDocument: PdfDocument? = null
        var result = false

        try {
            val file = File(pdfFilePath)
            val availableSpace = getAvailableExternalStorageSize(context)

            if (file.length() < availableSpace / 2) {
                val parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                pdfDocument = try {
                    pdfiumCore.newDocument(parcelFileDescriptor, password)
                } catch (t: Throwable) {
                    // Closes the descriptor before rethrowing, so a failed open doesn't leave it
                    // open.
                    runCatching { parcelFileDescriptor.close() }
                    throw t
                }
                result = true
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // A message containing "Password required" gives false, and so does a null message.
            // Any other IllegalStateException message gives true.
            result = e.message?.contains("Password required") == false
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        } catch (e: Error) {
            e.printStackTrace()
            return result
        }

        // Reached only when nothing was thrown; releases the document if one was opened.
        pdfDocument?.let {
            pdfiumCore.closeDocument(it)
        }

        return result
    }

    fun logError(msg: String) { Log.e("TAG", msg) }
}
