/*
 * With JvmName and JvmMultifileClass, these top-level functions join the PdfUtils class that Java
 * callers see. insertPdfFileSuspend turns a PDF file into an ImageItem record with a thumbnail
 * stored in the app's internal folder, then hands the record to the callback. openPdfFile passes a
 * file on to AppUtils.loadFileAsync.
 */
@file:JvmName("PdfUtils")
@file:JvmMultifileClass

package app.pdf3

import com.syneza.cam.scanner.free.R
import com.lowagie.text.pdf.PdfReader
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ImageItem
import timber.log.Timber
import D5.AppUtils
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import java.util.UUID
import java.util.regex.PatternSyntaxException
import app.util9.ClearButtonHolder
import app.merge.ui.DocumentFunctionRef
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import databinding.IncludeBinding
import java.time.format.DateTimeFormatter
import app.folder.callbacks.ClearTextClickListener
import app.folder.callbacks.SearchTextWatcher
import app.ads2.MathUtils
import scroll.PdfScrollHandle
import storage.generatePdfThumbnail
import storage.getAvailableExternalStorageSize
import storage.getOrCreateInternalDir
import app.documents5.DocumentViewModel
import app.documents5.HomeViewModel

suspend fun Activity.insertPdfFileSuspend(
    context: Context,
    file: File,
    callback: DocumentFunctionRef,
) {
    // Only files with the extension "pdf" are handled; any other file returns without calling the
    // callback.
    if (file.extension == "pdf") {
        // The flag stays false while the record is built and is set back to true at the end of
        // this branch, after either success or a caught exception.
        HomeActivity.firstLaunchPending = false
        try {
            val dir = getOrCreateInternalDir(this, "all_pdf_thumbnail")
            var uniqueFileName = file.name

            // For "scan.pdf" the first candidate is dir/scan; if that file exists, the name
            // becomes "scan.pdf" followed by a random UUID, and that name is used for both the
            // thumbnail and the record's name.
            var thumbFile = File(dir, file.nameWithoutExtension)

            if (thumbFile.exists()) {
                uniqueFileName += UUID.randomUUID()
                thumbFile = File(dir, uniqueFileName)
            }

            // The path stays empty unless generatePdfThumbnail has run its lambda by the time the
            // log line below reads it.
            var thumbFilePath = ""

            generatePdfThumbnail(context, file.path, thumbFile.path) {
                thumbFilePath = thumbFile.path
            }
            Timber.d("thumbFilePath: $thumbFilePath \n pdfFilePath: ${file.path}")

            // The record stores the formatted size, the parent folder's name ("Root directory"
            // when there is none), the last-modified millis as text, and a last field that is 1
            // when no thumbnail path was set and 0 otherwise.
            val pdfModel = ImageItem(
                0,
                "",
                file.toString(),
                uniqueFileName,
                file.length().toString().formatFileSize(),
                thumbFilePath,
                file.parentFile?.name ?: "Root directory",
                file.lastModified().toString(),
                "",
                0,
                if (thumbFilePath.isEmpty()) 1 else 0
            )

            // An exception thrown by the callback is also caught below, where it is only printed.
            callback.invoke(pdfModel)

        } catch (pE: Exception) {
            pE.printStackTrace()
        }

        HomeActivity.firstLaunchPending = true
    }
}

/**
 * Returns at once; the file's path as a string and a FileSessionSuspend holding the context, view
 * model and File go to AppUtils.loadFileAsync.
 */
fun openPdfFile(mContext: Context, file: File, mViewModel: HomeViewModel) {
    AppUtils.loadFileAsync(
        mContext,
        file.toString(),
        FileSessionSuspend(
            mContext,
            mViewModel,
            file,
        ),
    )
}


