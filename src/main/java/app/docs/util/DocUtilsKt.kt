/*
 * Gathers helpers for document screens: app folders and the open copies kept in them, free-space
 * checks, text highlighting and date labels, a remote config read, main-thread toasts and PDF
 * first-page thumbnails. The thumbnail work is the most involved part. It checks free space,
 * renders page 0 with PdfiumCore, and if that step is skipped or throws, renders again with the
 * platform PdfRenderer; either path writes a JPEG. Free space comes from
 * getAvailableExternalStorageSize, and openCopyFile builds on openCopyDir. No function here keeps
 * state between calls.
 */
@file:JvmName("DocUtilsKt")
@file:JvmMultifileClass

package app.docs.util

import app.pdf3.computeScaledSize
import app.time.DateFormats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.createBitmap

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.model.FormattedDateTime
import com.shockwave.pdfium.PdfiumCore

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

/**
 * Returns the folder under filesDir, creating it with its parents if needed; the result is null
 * only when the folder still does not exist after mkdirs.
 */
fun Context.getOrCreateInternalDir(directoryName: String): File? {
    val dir = File(filesDir, directoryName)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return if (dir.exists()) dir else null
}

/**
 * The folder in [dir] for the open copy of the file at [path], named after a hash of its absolute path, so files of
 * the same name in other folders get their own copies.
 */
fun openCopyDir(dir: File?, path: String): File = File(dir, Integer.toHexString(File(path).absolutePath.hashCode())).apply { mkdirs() }

/**
 * The open copy [name] of the file at [path], in its [openCopyDir]; a copy older than that file is deleted, so that it is
 * made again and not reused.
 */
fun openCopyFile(dir: File?, path: String, name: String): File =
    File(openCopyDir(dir, path), name).apply { if (lastModified() < File(path).lastModified()) delete() }

/**
 * Deletes the folder under filesDir and everything in it; any exception is printed and not passed
 * to the caller.
 */
fun Context.deleteInternalDirectory(directoryName: String) {
    try {
        Timber.d("deleteInternalDirectory: $directoryName")
        val fileDir = File(filesDir, directoryName)
        if (fileDir.exists())
            fileDir.deleteRecursively()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Decodes the image at filePath on the IO dispatcher and calls onComplete on that IO thread, not
 * the main thread, with null when BitmapFactory cannot decode the file.
 */
suspend fun runOnIo(
    context: Context,
    filePath: String,
    onComplete: (bitmap: Bitmap?) -> Unit
) {
    return withContext(Dispatchers.IO) {
        onComplete(BitmapFactory.decodeFile(filePath))
    }
}

/**
 * Free bytes are the available blocks times the block size, so 1000 blocks of 4096 bytes give
 * 4,096,000; when there is no external files dir, the root "/" is measured instead.
 */
fun getAvailableExternalStorageSize(context: Context): Long {
    val stat = StatFs(context.getExternalFilesDir(null)?.path ?: "/")
    return stat.availableBlocksLong * stat.blockSizeLong
}

/**
 * Measures the external files dir, or filesDir when that is null; on any Exception or Error it
 * logs and returns 1 rather than throwing.
 */
fun Context.getAvailableInternalStorageSize(): Long {
    return try {
        val file = getExternalFilesDir(null) ?: filesDir
        val freeSize = file.freeSpace
        freeSize
    } catch (e: Exception) {
        Timber.e(e, "getAvailableInternStorageSize: ")
        1
    } catch (e: Error) {
        Timber.e(e, "getAvailableInternStorageSize: Error ")
        1
    }
}

/**
 * Colours only the first match of targetText: for "Pay now" and "now", indexOf gives 4, so the
 * span covers 4 to 7; with no match the text is returned unstyled.
 */
fun highlightText(color: Int, fullText: String, targetText: String): SpannableString {
    val spannable = SpannableString(fullText)
    val startIndex = fullText.indexOf(targetText)
    if (startIndex != -1) {
        val endIndex = startIndex + targetText.length
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannable
}

/**
 * Reads the "home_type_ad" long from Firebase Remote Config and logs it before returning it.
 */
fun getHomeTypeAd(): Long {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    val homeTypeAd = remoteConfig.getLong("home_type_ad")
    Timber.d("home_type_ad: $homeTypeAd")
    return homeTypeAd
}

fun Context.isRtlLayout(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * The callback is only ever invoked with true; on failure of both renderers it is not called at
 * all.
 */
fun Context.generatePdfThumbnail(
    pdfPth: String,
    thumbPath: String,
    callback: ((Boolean) -> Unit)?
) {
    val file = try {
        File(pdfPth)
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
    var pdfiumSuccess = false

    try {
        val fileSize = file.length()
        val availableSpace = getAvailableExternalStorageSize(this)
        // Pdfium is skipped when the PDF takes at least half the free space, e.g. a 60 MB file
        // with 100 MB free; pdfiumSuccess then stays false and the PdfRenderer fallback below
        // runs.
        if (fileSize >= (availableSpace / 2)) {
            Timber.d("Insufficient storage space")
        } else {
            val core = PdfiumCore(this)
            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
            // If newDocument throws, the descriptor is closed here before rethrowing, since no
            // document exists yet for the finally block to close.
            val pdfDocument = try { core.newDocument(fd, null) } catch (e: Exception) { fd.close(); throw e }
            try {

            core.openPage(pdfDocument, 0)

            // The bitmap size comes from computeScaledSize given page 0's width, page 0's height
            // and 400.
            val (width, height) = computeScaledSize(
                core.getPageWidth(pdfDocument, 0),
                core.getPageHeight(pdfDocument, 0),
                400
            )

// Create a new bitmap to render the page into
            val bitmap = createBitmap(width, height)

// Set the background to white
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE) // Or any color you want as the background

// Draw the bitmap onto the canvas (which will now have a white background)
            canvas.drawBitmap(bitmap, 0f, 0f, null)

// Render the page to the bitmap
            core.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, width, height)

            // Writes the thumbnail as a JPEG at quality 50, replacing any file already at
            // thumbPath.
            val outputStream = FileOutputStream(File(thumbPath))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
            outputStream.close()
            callback?.invoke(true)
            pdfiumSuccess = true
            } finally {
                // the served PdfiumCore closes its pages with the document
                core.closeDocument(pdfDocument)
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
        pdfiumSuccess = false
    } catch (e: Error) {
        e.printStackTrace()
        pdfiumSuccess = false
    }


    // The fallback runs whenever Pdfium was skipped for space or threw anywhere, including inside
    // the callback.
    if (pdfiumSuccess) {
        return
    }

    if (!pdfiumSuccess) {
        try {
            // The platform fallback opens the file read-only and renders page 0 at its own
            // reported width and height, with no scaling.
            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfRenderer = try { PdfRenderer(fd) } catch (e: Exception) { fd.close(); throw e }

            if (pdfRenderer.pageCount > 0) {
                val page = pdfRenderer.openPage(0)
                val bitmap = createBitmap(page.width, page.height)


// Set the background to white
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE) // Or any color you want as the background

// Draw the bitmap onto the canvas (which will now have a white background)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                // Renders into the bitmap after the white fill, so transparent areas of the page
                // come out white in the JPEG.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                page.close()
                pdfRenderer.close()

                val outputStream = FileOutputStream(File(thumbPath))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
                outputStream.close()
                callback?.invoke(true)
            } else {
                // A PDF with no pages only closes the renderer; no thumbnail is written and the
                // callback is not called.
                pdfRenderer.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}


/**
 * A null or empty millis leaves the current text unchanged.
 */
fun TextView.setFormattedDateText(millis: String?) {
    if (millis == null || millis.isEmpty()) return
    val formattedDateTime = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val zoneId = ZoneId.systemDefault()
            val dateFormatter = DateFormats.dateFormatter()
            val timeFormatter = DateFormats.timeFormatter()

            // millis is read as epoch milliseconds and shown in the device's default time zone.
            val localDateTime =
                LocalDateTime.ofInstant(Instant.ofEpochMilli(millis.toLong()), zoneId)

            val formattedDate = dateFormatter.format(localDateTime)
            val formattedTime = timeFormatter.format(localDateTime)

            FormattedDateTime(formattedDate, formattedTime)
        } else {
            // Before API 26 fixed US-locale patterns are used; in a UTC zone "0" gives "01 Jan
            // 1970" and "12:00AM".
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
            val timeFormat = SimpleDateFormat("hh:mma", Locale.US)
            val date = dateFormat.format(millis.toLong())
            val time = timeFormat.format(millis.toLong())
            FormattedDateTime(date, time)
        }
    } catch (_: Exception) {
        // A string that is not a number makes toLong throw, so the raw value fills both halves,
        // e.g. "abc  •  abc".
        FormattedDateTime(millis, millis)
    }
    text = "${formattedDateTime.date}  •  ${formattedDateTime.time}"
}


/**
 * Toasts must be shown from a thread with a Looper, so from any other thread the toast is posted
 * to the main looper.
 */
fun Context.showMessageOnMainThread(msg: String) {
    val showMessage: (Context) -> Unit = { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    // Run directly on the main thread, otherwise post to it
    if (Looper.getMainLooper() == Looper.myLooper()) {
        showMessage(this)
        return
    }
    Handler(Looper.getMainLooper()).post { showMessage(this) }
}
