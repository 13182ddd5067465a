/*
 * Collects top-level PDF helpers under a multifile facade named PdfUtils: system picker intents,
 * size and date formatting, probing files with PdfReader and PdfiumCore, renaming and media-store
 * upkeep, and PDFView setup for three viewer activities. Data usually runs from a File or Uri into
 * an ImageItem row, built by toPdfModel or insertPdfFile, whose size and validity slots come from
 * formatFileSize and isInvalidPdf, and then on to a view model. Viewer helpers recycle the PDFView
 * before loading, so each call replaces the document already shown. Most helpers catch their own
 * failures and log them through Timber instead of throwing.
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
import app.documents5.HomeViewModel
import app.documents5.DocumentViewModel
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
import D5.ViewModelAction
import java.io.File
import app.task.AppDialog
import app.util9.ClearButtonHolder
import app.folder.callbacks.ClearTextClickListener
import app.folder.callbacks.SearchTextWatcher
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import app.docs.util.getAvailableExternalStorageSize
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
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
import java.time.format.DateTimeFormatter
import app.scroll.PdfScrollHandle
import databinding.IncludeBinding
import app.ui.include.IncludeBinding as DeleteDialogBinding
import app.ads2.MathUtils
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

var isBusy = false

/**
 * Starts a multi-select open-document picker limited to PDFs. Both the intent type and the
 * EXTRA_MIME_TYPES array restrict the choice, and the array holds whatever MimeTypeMap maps "pdf"
 * to. A launch failure, such as no activity able to handle the intent, is logged and swallowed, so
 * the caller gets no result callback.
 */
fun launchPdfPicker(launchDocumentPicker: ActivityResultLauncher<Intent>) {
    val mimeTypes = ArrayList<String?>()
    mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))

    try {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
        // The read and persistable grant flags let the caller keep access to the returned URIs
        // through takePersistableUriPermission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        launchDocumentPicker.launch(intent)

    } catch (pE: Exception) {
        Timber.e(pE)
    }

}

/**
 * Same as launchPdfPicker but without EXTRA_ALLOW_MULTIPLE, so the picker returns a single
 * document.
 */
fun launchSinglePdfPicker(launchDocumentPicker: ActivityResultLauncher<Intent>) {
    val mimeTypes = ArrayList<String?>()
    mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))

    try {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        launchDocumentPicker.launch(intent)

    } catch (pE: Exception) {
        Timber.e(pE)
    }

}

/** Lets the media store see a newly written file. */
fun notifyFileCreated(context: Context, filePath: String) {
    MediaScannerConnection.scanFile(context, arrayOf(filePath), null, null)
}

/**
 * Builds a content URI through FileProvider with the authority packageName + ".provider". That
 * authority must match a provider declared in the manifest, and the file must lie under one of its
 * configured paths, or getUriForFile throws IllegalArgumentException.
 */
fun getFileUri(context: Context, filePath: String): Uri {
    val file = File(filePath)
    return FileProvider.getUriForFile(
        context,
        "${context.packageName}.provider",
        file
    )
}

/**
 * Wraps a saved document's output file as an ImageItem. Name, formatted size and parent folder
 * name come from the file on disk, the id and thumbnail come from pMyDoc, and the date slot is the
 * current time in milliseconds, not the file's modification time. The validity slot is 1 when
 * isInvalidPdf rejects the file, so building the row opens the file with PdfReader.
 */
fun toPdfModel(pMyDoc: MyDocument, outputPath: String): ImageItem {
    pMyDoc.doc_title ?: File(outputPath).name
    return ImageItem(
        0,
        pMyDoc.doc_id,
        outputPath,
        File(outputPath).name,
        File(outputPath).length().toString().formatFileSize(),
        pMyDoc.thumb_path,
        File(outputPath).parentFile?.name ?: "Root directory",
        System.currentTimeMillis().toString(),
        "",
        "",
        0,
        if (isInvalidPdf(outputPath)) 1 else 0,
        pMyDoc.isFavDate
    )
}

/**
 * Converts a byte count held as a string into a two-decimal label in 1024-based units. Sizes under
 * 1 MB still show as KB: "512" gives "0.50 KB" and "1572864" gives "1.50 MB". The decimal
 * separator follows the default locale, and a non-numeric string makes toLong throw
 * NumberFormatException, which is not caught here.
 */
fun String.formatFileSize(): String { val size = toLong()
    val dec: Format = DecimalFormat("0.00")
    val fileSize = size.toFloat()
    return when {
        fileSize < 1048576f -> dec.format(fileSize / 1024f) + " KB"
        fileSize < 1073741824f -> dec.format(fileSize / 1048576f) + " MB"
        fileSize < 1099511627776f -> dec.format(fileSize / 1073741824f) + " GB"
        // Return empty for TB and larger sizes
        else -> ""
    } }

/**
 * Any Throwable from PdfReader marks the file invalid. IOException is the only case not logged.
 */
fun isInvalidPdf(filePath: String): Boolean = try {
    PdfReader(filePath, null)
    false
} catch (pIo: IOException) {
    true
} catch (e: PatternSyntaxException) {
    // PatternSyntaxException would also match the Exception branch below, so catching it first
    // only gives it its own log message.
    Timber.e(e, "PatternSyntaxException while reading PDF: $filePath")
    true
} catch (pE: Exception) {
    Timber.e(pE, "Error reading PDF file: $filePath")
    true
} catch (pErr: Error) {
    // Catching Error as well means failures that are not exceptions still end in a Boolean result
    // rather than propagating.
    Timber.e(pErr, "Error reading PDF file: $filePath")
    true
}

/**
 * Behaves exactly like launchSinglePdfPicker: single selection, PDF only, and launch failures are
 * logged.
 */
fun launchPdfPickerFallback(launchDocumentPicker: ActivityResultLauncher<Intent>) {
    val mimeTypes = ArrayList<String?>()
    mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))

    try {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        launchDocumentPicker.launch(intent)
    } catch (pE: Exception) {
        Timber.e(pE)
    }
}

/**
 * Renames within the same directory and keeps the old extension. If that name is taken, text after
 * the last dot in newFileName is cut and (1), (2), … is appended until a free name appears. For
 * example, "scan.v2" with extension pdf tries "scan.v2.pdf" and then "scan(1).pdf". Returns the
 * new File when renameTo succeeds, otherwise null.
 */
fun renameFile(oldFile: File, newFileName: String): File? {
    val extension = oldFile.extension
    val parentDir = oldFile.parent

    var newFile = File(parentDir, "$newFileName.$extension")

    // Ensure unique file name if file already exists
    if (newFile.exists()) {
        val baseNameWithoutExtension = newFileName.substringBeforeLast(".")
        var count = 1
        while (newFile.exists()) {
            val incrementedFileName = baseNameWithoutExtension + "(" + count + ")" +
                    "." + extension
            newFile = File(parentDir, incrementedFileName)
            count++
        }
    }

    // Try renaming the file, if successful, delete the old file
    return if (oldFile.renameTo(newFile)) {
        oldFile.delete()
        newFile
    } else {
        null
    }
}

/**
 * Scales the size so the longer side equals maxDimension and keeps the aspect ratio, truncating
 * the shorter side. With a maximum of 1000, 4000x2000 gives 1000x500 and 2000x4000 gives 500x1000.
 * Square inputs take the else branch and get maxDimension for both sides, and small inputs are
 * enlarged the same way.
 */
fun computeScaledSize(originalWidth: Int, originalHeight: Int, maxDimension: Int): Pair<Int,Int> {
    val aspectRatio = originalWidth.toFloat() / originalHeight
    return if (originalWidth > originalHeight) {
        maxDimension to (maxDimension / aspectRatio).toInt()
    } else {
        (maxDimension * aspectRatio).toInt() to maxDimension
    }
}

/**
 * Deletes the media-store rows in the external Files collection whose DATA column equals the
 * file's absolute path. The file on disk is not touched here, and failures are printed, not
 * rethrown.
 */
fun Context.deleteFromMediaStore(fileDel: File) {
    try {
        val uri = MediaStore.Files.getContentUri("external")
        val selection = "${MediaStore.Files.FileColumns.DATA}=?"
        val args = arrayOf(fileDel.absolutePath)
        contentResolver.delete(uri, selection, args)
    } catch (pEx: Exception) {
        pEx.printStackTrace()
    }
}

/**
 * Runs the same scan as notifyFileCreated, but passes an empty completion callback and leaves the
 * MIME type for the scanner to infer.
 */
fun Context.scanMediaFile(filePath: String) {
    MediaScannerConnection.scanFile(
        this,
        arrayOf(filePath),
        null
    ) { _, _ -> }
}

/**
 * Reads the string as epoch time and treats values below 10^12 as seconds, so "1700000000" becomes
 * 1700000000000 ms. The result uses the device time zone, the pattern dd-MMM-yy hh:mm a and US
 * month names. API 26 and later go through java.time, older releases through SimpleDateFormat,
 * with the same pattern. Any failure, such as non-numeric text, returns the input unchanged.
 */
fun String.formatDate(): String { try { return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    // Values below 1e12 are taken as seconds and converted to milliseconds
    val milliseconds = toLong().let { if (it < 1000000000000L) it * 1000 else it }
    DateTimeFormatter.ofPattern("dd-MMM-yy hh:mm a", Locale.US).format(
        LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
    ).toString()
} else {
    val milliseconds = toLong().let { if (it < 1000000000000L) it * 1000 else it }
    SimpleDateFormat("dd-MMM-yy hh:mm a", Locale.US).format(milliseconds)
} } catch (pE: Exception) {
    return this
} }

/**
 * Returns at once when PdfHelper.isAndroidROrNewer() is true. Otherwise it runs
 * queryPdfFilesCoroutine in the view model's scope on the IO dispatcher, so the scan is cancelled
 * when the view model is cleared.
 */
fun Context.loadPdfsIfAllowed(mViewModel: HomeViewModel) {
    if (PdfHelper.isAndroidROrNewer()) {
        return
    }
    mViewModel.viewModelScope.launch(Dispatchers.IO) {
        queryPdfFilesCoroutine(mViewModel, this@loadPdfsIfAllowed)
    }
}

/**
 * Returns the page count reported by PdfiumCore. It returns 0 when the file is skipped or cannot
 * be opened, and any error is only logged. A file whose size is at least half the free external
 * storage is never opened.
 */
fun getPageCount(context: Context, filePath: String): Int { val pdfiumCore = PdfiumCore(context)
    var totalPages = 0
    var pdfDocument: PdfDocument? = null
    try {
        val file = File(filePath)
        // Only open files smaller than half of the available storage
        if (file.length() < getAvailableExternalStorageSize(context) / 2) {
            val fd = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            // If newDocument throws, the descriptor is closed here because there is no PdfDocument
            // yet for the finally block to close. Once it succeeds, the finally block closes the
            // document instead.
            pdfDocument = try {
                pdfiumCore.newDocument(fd)
            } catch (pT: Throwable) {
                fd.close()
                throw pT
            }
            totalPages = pdfiumCore.getPageCount(pdfDocument)
        }
    } catch (pE: java.lang.Exception) {
        Timber.e(pE)
    } catch (pErr: Error) {
        Timber.e(pErr)
    } finally {
        if (pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument)
        }
    }
    return totalPages
}

/** Finds [pMyDoc]'s PDF on IO and hands it to [pdfDto] as a PDF row (the created-docs merge picker, the viewers). */
fun Context.launchPdfExport(
    lifecycleScope: LifecycleCoroutineScope,
    pMyDoc: MyDocument,
    mViewModel: DocumentViewModel,
    pdfDto: (ImageItem?) -> Unit
) {
    lifecycleScope.launch(Dispatchers.IO) {
        // The typed callback is cast to the untyped form that loadDocument takes. The compiler
        // cannot check this cast, so loadDocument must pass only an ImageItem or null to it.
        loadDocument(mViewModel, pMyDoc, pdfDto as (Any?) -> Unit, this@launchPdfExport)
    }
}

/**
 * Loads a PDF from a Uri into mBinding, with the activity serving as every PDFView listener. The
 * activity must be a PdfViewerBaseActivity or an InternalViewerActivity; otherwise the cast at the
 * top throws to the caller. If a listener interface is missing, the cast fails inside the try and
 * is only logged, and nothing loads.
 */
fun Activity.showPdfFromUri(
    uri: Uri?,
    mBinding: PDFView,
    everyPage: Int,
    pIsVertical: Boolean,
    pIsNightMode: Boolean,
) {
    val actualActivity: Activity = if (this is app.di.PdfViewerBaseActivity) {
        this
    } else {
        this as InternalViewerActivity
    }
    // Horizontal reading (pIsVertical false) fits each page to both width and height and turns on
    // horizontal swipe, auto spacing, snap and fling. Vertical reading fits the width and scrolls
    // continuously.
    var snap = FitPolicy.WIDTH
    var s = true

    if (!pIsVertical) {
        snap = FitPolicy.BOTH
        s = true
    } else s = false

    if (uri != null) {
        try {
            // clear pdf view when open a new pdf.
            mBinding.recycle()
            // Loading goes ahead only when recycle has left the view in the recycled state;
            // otherwise the call ends without showing anything.
            if (mBinding.isRecycled) {
                mBinding.fromUri(uri)
                    .enableSwipe(true)
                    .swipeHorizontal(s)
                    .enableDoubletap(true)
                    .defaultPage(everyPage)
                    .onDraw(actualActivity as OnDrawListener)
                    .onDrawAll(actualActivity as OnDrawListener)
                    .onLoad(actualActivity as OnLoadCompleteListener)
                    .onPageChange(actualActivity as OnPageChangeListener)
                    .onPageScroll(actualActivity as OnPageScrollListener)
                    .onError(actualActivity as OnErrorListener)
                    .onPageError(actualActivity as OnPageErrorListener)
                    .onRender(actualActivity as OnRenderListener)
                    .enableAnnotationRendering(false)
                    .pageFitPolicy(snap)
                    .fitEachPage(true)
                    .password(null)
                    .scrollHandle(PdfScrollHandle(actualActivity))
                    .enableAntialiasing(true)
                    .spacing(2) // in dp
                    .autoSpacing(s)
                    .pageSnap(s)
                    .pageFling(s)
                    .load()

                // set night mode if it is on.
                mBinding.setNightMode(pIsNightMode)
            }

        } catch (pE: Exception) {
            Timber.e(pE)
        } catch (pErr: Error) {
            Timber.e(pErr)
        }
    }
}

/**
 * Shows a details dialog. The title is the file name without extension taken from dataPath, the
 * body is MathUtils.fileSizeText of that path, the secondary text is the stored date passed
 * through formatDate, and the value text is the item's preformatted size string. Long titles and
 * bodies scroll inside their views.
 */
fun Activity.showPdfInfoDialog(
    pdfModel: ImageItem
) {
    try {
        val builder = MaterialAlertDialogBuilder(this, 2132017463)
        val dialogBinding = IncludeBinding.inflate(LayoutInflater.from(this))
        builder.setView(dialogBinding.rootLayout)

        val info = builder.create()
        dialogBinding.titleText.text = File(pdfModel.dataPath.toString()).nameWithoutExtension
        dialogBinding.bodyText.text = MathUtils.fileSizeText(pdfModel.dataPath.toString())
        dialogBinding.secondaryView.text = pdfModel.date?.formatDate()
        dialogBinding.valueText.text = pdfModel.size.toString()
        dialogBinding.titleText.movementMethod = ScrollingMovementMethod()
        dialogBinding.bodyText.movementMethod = ScrollingMovementMethod()
        dialogBinding.closeButton.setOnClickListener { info.dismiss() }
        info.show()
    } catch (ex: Exception) {
        Timber.e(ex)
    } catch (err: Error) {
        Timber.e(err)
    }
}

/**
 * Applies the same PDFView setup as showPdfFromUri, but from a File and with
 * OutSidePdfViewerActivity itself as every listener, so no casts are needed. A null file does
 * nothing, and the layout choice also sits inside the try.
 */
fun OutSidePdfViewerActivity.loadOutsidePdf(
    it: File?,
    mBinding: PDFView,
    everyPage: Int,
    pIsVertical: Boolean,
    pIsNightMode: Boolean
) {
    try {
        var snap = FitPolicy.WIDTH
        var pSpace = true

        if (!pIsVertical) {
            snap = FitPolicy.BOTH
            pSpace = true
        } else pSpace = false

        if (it != null) {
            // clear pdf view when open a new pdf.
            mBinding.recycle()
            if (mBinding.isRecycled) {
                mBinding.fromFile(it)
                    .enableSwipe(true)
                    .swipeHorizontal(pSpace)
                    .enableDoubletap(true)
                    .defaultPage(everyPage)
                    .onDraw(this)
                    .onDrawAll(this)
                    .onLoad(this)
                    .onPageChange(this)
                    .onPageScroll(this)
                    .onError(this)
                    .onPageError(this)
                    .onRender(this)
                    .enableAnnotationRendering(false)
                    .pageFitPolicy(snap)
                    .fitEachPage(true)
                    .password(null)
                    .scrollHandle(PdfScrollHandle(this))
                    .enableAntialiasing(true)
                    .spacing(2) // in dp
                    .autoSpacing(pSpace)
                    .pageSnap(pSpace)
                    .pageFling(pSpace)
                    .load()

                // set night mode if it is on.
                mBinding.setNightMode(pIsNightMode)
            }
        }
    } catch (pEx: java.lang.Exception) {
        Timber.e(pEx)
    } catch (pErr: Error) {
        Timber.e(pErr)
    }
}

/**
 * For a non-null file, launches a PdfViewLoader instance as the coroutine body itself on the
 * activity's lifecycle scope with the IO dispatcher, so loading is cancelled when the activity is
 * destroyed.
 */
fun OutPdfViewerActivity.loadOutPdf(
    it: File?,
    mBinding: PDFView,
    everyPage: Int,
    pIsVertical: Boolean,
    pIsNightMode: Boolean
) {
    if (it != null) {
        lifecycleScope.launch(Dispatchers.IO, block = PdfViewLoader(it, this@loadOutPdf, pIsNightMode, mBinding, everyPage, pIsVertical))
    }
}

/**
 * Builds an ImageItem for a file whose extension is exactly lowercase "pdf" and passes it to
 * processPdfModel; other files are ignored. HomeActivity.firstLaunchPending is false while the
 * item is built and is set to true afterwards, even when an Exception was caught and printed.
 */
fun Activity.insertPdfFile(
    mContext: Context,
    file: File,
    mViewModel: HomeViewModel,
) {
    if (file.extension == "pdf") {
        HomeActivity.firstLaunchPending = false

        try {
            val dir = getOrCreateInternalDir("all_pdf_thumbnail")
            var uniqueFileName = file.name

            var thumbFile = File(dir, file.nameWithoutExtension)

            // The thumbnail name is first the file name without extension. If that is taken, the
            // full file name plus a random UUID is used, so a taken "report" for report.pdf
            // becomes "report.pdf" followed by the UUID. The same uniqueFileName is also stored as
            // the item's display name.
            if (thumbFile.exists()) {
                uniqueFileName += UUID.randomUUID()
                thumbFile = File(dir, uniqueFileName)
            }

            // This path is set only by the generatePdfThumbnail callback. If it is still empty
            // when the model below is built, the item's last field becomes 1 instead of 0.
            var thumbFilePath = ""

            mContext.generatePdfThumbnail(file.path, thumbFile.path) {
                thumbFilePath = thumbFile.path
            }
            Timber.d("thumbFilePath: $thumbFilePath \n pdfFilePath: ${file.path}")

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

            mViewModel.processPdfModel(pdfModel)

        } catch (pE: Exception) {
            pE.printStackTrace()
        }

        HomeActivity.firstLaunchPending = true
    }
}

/**
 * Does nothing for a null view model. Otherwise it calls UpdatePdfAndAwaitTask's invokeSuspend
 * directly with Unit on the IO dispatcher and suspends until that call returns.
 */
suspend fun runWithPdfModel(viewModel: DocumentViewModel?, pdfModel: ImageItem) {

    viewModel?.let {
        withContext(Dispatchers.IO) {
            app.documents5.UpdatePdfAndAwaitTask(pdfModel, null, it).invokeSuspend(Unit)
        }
    }

}

/**
 * Shows a rename sheet prefilled with the current name without extension, fully selected and
 * focused. The keyboard done action and the confirm button each get a listener object built with
 * the same item, original name, dialog, scope, view model and onRenamed callback. Any exception
 * while building the sheet is logged and no dialog is shown.
 */
fun Activity.showRenameDialog(
    pItem: ImageItem,
    pViewModel: DocumentViewModel,
    pFeatureName: String = "",
    onRenamed: ((ImageItem) -> Unit)? = null
) {
    try {
        val fileName = File(pItem.dataPath.toString()).nameWithoutExtension
        // Uses the activity's lifecycleScope when it is a LifecycleOwner. Otherwise it falls back
        // to a new Main-dispatcher scope that is not tied to any lifecycle.
        val scope =
            (this as? LifecycleOwner)?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)
        // 1. Create the dialog
        val builder = AppDialog(this, 2132017165)

        // 2. Inflate layout using View Binding
        val binding = ClearButtonHolder.inflateRename(layoutInflater)
        val rootView = binding.rootLayout

        // 3. Setup dialog content
        builder.setContentView(rootView)
        // The root view's parent exists only after setContentView, which is why expandBottomSheet
        // is called after it.
        val convertToArrayList = rootView.parent as View
        expandBottomSheet(convertToArrayList)

        // The popup-shown event is tracked only when a feature name is given; the default empty
        // string skips tracking.
        if (pFeatureName.isNotEmpty()) {
            EventsTree.Companion.trackEvent(
                "a_final_result_rename_popup_shown",
                mapOf(
                    "feature_name" to pFeatureName
                )
            )
        }
        // 4. Setup EditText functionality
        binding.renameEt.addTextChangedListener(
            SearchTextWatcher(
                binding,
                4
            )
        )
        binding.clearButton.setOnClickListener(
            ClearTextClickListener(
                binding,
                4
            )
        )
        // The text is set after the watcher is attached, so the watcher also reacts to the
        // prefilled name.
        showKeyboardDelayed(binding.renameEt)
        binding.renameEt.setText(fileName)
        binding.renameEt.requestFocus()
        binding.renameEt.selectAll()

        // 5. Keyboard done action
        binding.renameEt.setOnEditorActionListener(
            RenameEditorActionListener(
                binding.renameEt,
                this,
                pItem,
                fileName,
                builder,
                scope,
                pViewModel,
                onRenamed
            )
        )

        // 6. Cancel and rename buttons
        (binding.cancelButton as View).setOnClickListener(
            CancelClickListener(
                pFeatureName,
                builder,
                7
            )
        )

        (binding.confirmButton as View).setOnClickListener(
            PdfDialogClickListener(
                pFeatureName,
                binding,
                this,
                pItem,
                fileName,
                builder,
                scope,
                pViewModel,
                onRenamed
            )
        )

        builder.show()
    } catch (ex: Exception) {
        Timber.e(ex)
    } catch (err: Error) {
        Timber.e(err)
    }
}

/**
 * Asks for confirmation with the string resource's text followed by the quoted file name, and the
 * quoted part is coloured black. Delete runs onDeleteConfirmed first and dismisses afterwards, so
 * if the callback throws the dialog stays open. The outer try only covers building the dialog, not
 * the clicks.
 */
fun Activity.showDeleteDialog(
    pdf: ImageItem,
    onDeleteConfirmed: () -> Unit
) {
    try {
        val builder = MaterialAlertDialogBuilder(this, 2132017463)
        val binding = DeleteDialogBinding.inflate(LayoutInflater.from(this))
        builder.setView(binding.root)
        val info = builder.create()
        // Set the title and subtitle
        val fileName = pdf.fileName
        val confirmText = getString(2131951978).trim().toString() +
                " \"$fileName\" ?"

        val spannable = SpannableString(confirmText)
        // The span runs from the first space-quote to just past the first closing quote before "
        // ?". For confirmText 'T "a.pdf" ?', start is 1 and fileNameEnd is 8 + 1 = 9, which covers
        // ' "a.pdf"'.
        val start = confirmText.indexOf(" \"")
        // 1 to include the closing quote
        val fileNameEnd = confirmText.indexOf("\" ?") + 1
        spannable.setSpan(
            ForegroundColorSpan(Color.BLACK),
            start,
            fileNameEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.messageText.text = spannable
        binding.cancelText.setOnClickListener {
            info.dismiss()
        }
        binding.deleteText.setOnClickListener { onDeleteConfirmed.invoke().also { info.dismiss() } }
        info.show()
    } catch (ex: Exception) {
        Timber.e(ex)
    } catch (err: Error) {
        Timber.e(err)
    }
}

/**
 * Runs ShowPdfFromFileJob for a non-null file on the activity's lifecycle scope with the IO
 * dispatcher, so the job is cancelled with the activity. The path string and the fromPrivacy and
 * isFromMain flags are passed through unchanged, and a null file does nothing.
 */
fun InternalViewerActivity.loadInternalPdf(
    it: File?,
    file: String?,
    mBinding: PDFView,
    everyPage: Int,
    fromPrivacy: Boolean,
    isFromMain: Boolean
) {
    if (it != null) {
        // This try only covers starting the coroutine. Failures inside ShowPdfFromFileJob run on the
        // IO dispatcher and are not caught here.
        try {
            lifecycleScope.launch(Dispatchers.IO) {
                ShowPdfFromFileJob(
                    it,
                    this@loadInternalPdf,
                    fromPrivacy,
                    mBinding,
                    everyPage,
                    file,
                    isFromMain
                ).run()
            }
        } catch (pEx: java.lang.Exception) { Timber.e(pEx)
        } catch (pErr: Error) { Timber.e(pErr)
        }
    }
}
