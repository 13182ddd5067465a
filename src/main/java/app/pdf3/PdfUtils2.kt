/*
 * Provides app-wide helpers for PDFs and documents: checking and building PDF files, opening,
 * printing, sharing and exporting documents, starting the gallery picker, choosing paywall screens
 * and logging analytics events. Java callers see these functions as static methods of one
 * PdfUtils2 class, which @JvmMultifileClass merges with any other file declaring the same JvmName.
 * The shared state lives in default SharedPreferences (first-session flags and a JSON map of
 * feature-suggestion counters) and in GalleryConfigHolder.config, which openGalleryPicker fills
 * before starting the picker activity. File work runs in coroutines on Dispatchers.IO, and UI
 * helpers post to the main looper or to a view. The export helpers all pass through
 * processDocumentFiles, which runs one DocumentExporter per call.
 */
@file:JvmName("PdfUtils2")
@file:JvmMultifileClass

package app.pdf3

import android.app.Activity
import com.zhihu.matisse.ui.MyGalleryActivity
import app.storage2.DocumentDetector
import app.media.MediaUtils
import app.gallery.MimeTypeSets
import app.gallery.GalleryConfigHolder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.pdf.PdfRenderer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pdf.SuggestionSource
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity
import com.syneza.cam.scanner.free.activity.iap.revenueCat.RemoveAdsRcActivity
import com.syneza.cam.scanner.free.activity.iap.revenueCat.RevenueCatActivity
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.exceptions.InvalidPdfException
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import app.dispatch.PrintSkippedRunnable
import app.analytics.AnalyticsHelper
import app.logging.Logger3
import app.model.ImageItem
import app.di.PdfViewerBaseActivity
import app.task.AppDialog
import app.billing.remoteconfig.RemoteConfigManager
import org.koin.java.KoinJavaComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.PatternSyntaxException
import kotlin.math.roundToInt
import app.documents5.DocumentViewModel
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.merge.ui.CrossIconTextWatcher
import app.merge.ui.ClearTextClickListener
import app.folder.callbacks.DialogCancelClickListener

var lastCheckedTime = 0L

/**
 * Sets the flag that isFirstSessionCompleted reads back. apply() writes to disk asynchronously,
 * but later reads in the same process already see the new value.
 */
fun markFirstSessionCompleted(context: Context) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    preferences.edit().putBoolean("is_first_session_completed", true).apply()
}

/**
 * Rounds up to a whole number and groups thousands with US separators, so 1234.2 gives "1,235" and
 * -1.5 gives "-1", because CEILING rounds toward positive infinity.
 */
fun formatWholeNumber(d1: Double): String {
    val decimalFormat = DecimalFormat("###,###", DecimalFormatSymbols(Locale.US))
    decimalFormat.roundingMode = RoundingMode.CEILING
    return decimalFormat.format(d1)
}

// Checks the file with iText first, then opens its first page with Android's PdfRenderer.
fun isValidPdf(file: File): Boolean {
    // A missing, unreadable or directory path skips both checks and falls through to return false.
    if (file.exists() && file.isFile && file.canRead()) {
        var iTextValidation = false
        try {
            // Passing null as the second argument opens the file without an owner password. Any
            // throwable raised while reading it is logged and counts as a failed check.
            val pdfReader = PdfReader(file.absolutePath, null)
            val numberOfPages = pdfReader.numberOfPages
            iTextValidation = numberOfPages > 0
        } catch (e: InvalidPdfException) {
            Logger3.logger.e(e, "Invalid PDF file (iText): ${file.path}")
            iTextValidation = false
        } catch (pse: PatternSyntaxException) {
            Logger3.logger.e(pse, "PatternSyntaxException while validating PDF (iText): ${file.path}")
            iTextValidation = false
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error validating PDF file (iText): ${file.path}")
            iTextValidation = false
        } catch (e: Error) {
            Logger3.logger.e(e, "Error validating PDF file (iText): ${file.path}")
            iTextValidation = false
        }

        if (!iTextValidation) {
            Logger3.logger.w("PDF validation failed with iText: ${file.path}")
            return false
        }

        // Integer division floors the size, so a 50.9 MB file counts as 50 and is still rendered,
        // while a 51 MB file is accepted on the first check alone.
        val fileSizeMB = file.length() / (1024 * 1024)
        if (fileSizeMB > 50) {
            Logger3.logger.w("PDF file is large (${fileSizeMB}MB), skipping Android renderer validation to prevent OOM: ${file.path}")
            return true
        }

        var fileDescriptor: ParcelFileDescriptor? = null
        var pdfRenderer: PdfRenderer? = null
        try {
            // Both handles are declared outside the try so that the finally block can close
            // whatever was opened, in reverse order: the renderer first, then the descriptor.
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfRenderer = PdfRenderer(fileDescriptor)

            val pageCount = pdfRenderer.pageCount
            if (pageCount <= 0) {
                Logger3.logger.e("PDF has no pages: ${file.path}")
                return false
            }

            if (pageCount > 1000) {
                Logger3.logger.w("PDF has many pages ($pageCount), printing may be slow: ${file.path}")
            }

            // Opening page 0 makes the renderer parse a real page. The page is closed right away
            // because PdfRenderer lets only one page stay open at a time and refuses close() on
            // the renderer while a page is open.
            val page = pdfRenderer.openPage(0)
            if (page != null) {
                try {
                    page.close()
                } catch (e: Exception) {
                    Logger3.logger.e(e, "Error closing PDF page")
                }
            }

            return true

        } catch (e: OutOfMemoryError) {
            Logger3.logger.e(e, "OutOfMemoryError validating large PDF with Android renderer, trusting iText validation: ${file.path}")
            return true
        } catch (e: IOException) {
            Logger3.logger.e(e, "PDF file cannot be opened by Android renderer (malformed): ${file.path}")
            return false
        } catch (e: SecurityException) {
            Logger3.logger.e(e, "Security exception opening PDF: ${file.path}")
            return false
        } catch (e: IllegalStateException) {
            Logger3.logger.e(e, "Illegal state while validating PDF: ${file.path}")
            return false
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error validating PDF with Android renderer: ${file.path}")
            return false
        } catch (e: Error) {
            Logger3.logger.e(e, "Error validating PDF with Android renderer: ${file.path}")
            return false
        } finally {
            if (pdfRenderer != null) {
                try {
                    pdfRenderer.close()
                } catch (e: Exception) {
                    Logger3.logger.e(e, "Error closing PDF renderer")
                }
            }
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close()
                } catch (e: Exception) {
                    Logger3.logger.e(e, "Error closing file descriptor")
                }
            }
        }
    } else {
        Logger3.logger.e("PDF file does not exist, is not a file, or cannot be read: ${file.path}")
    }
    return false
}

/**
 * Bolds only the first match, compared case-sensitively. If subText is absent, the string comes
 * back with no span.
 */
fun boldSubstring(s: String, subText: String): SpannableString {
    val spannableString = SpannableString(s)
    val indexOf = spannableString.indexOf(subText, 0, false)
    if (indexOf != -1) {
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            indexOf,
            subText.length + indexOf,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

/**
 * toHours truncates, so a gap of 23h59m gives 23 and returns false. If l1 is earlier than l, the
 * difference is negative and the result is false.
 */
fun isAtLeastOneDayApart(l: Long, l1: Long) =
    TimeUnit.MILLISECONDS.toHours(l1 - l) >= 24

/**
 * Every element of pFileList must be a File; any other element throws ClassCastException inside
 * the try. An existing file with the same name is overwritten.
 */
fun createPdfFromImages(
    pFileList: ArrayList<*>,
    pPdfFileStorageDir: File,
    pPdfFileName: String
): File {
    val file = File(
        pPdfFileStorageDir.toString() + File.separator + pPdfFileName + ".pdf"
    )
    // The document keeps its default page size (A4, 595 x 842 points), and every page, including
    // page 1, uses it.
    val pdfDoc2 = Document()
    val outputStream = FileOutputStream(file.absolutePath)
    // The writer must be bound to the document before open(); otherwise the added content has no
    // output stream.
    PdfWriter.getInstance(pdfDoc2, outputStream)
    val e1 = pdfDoc2.pageSize
    try {
        pdfDoc2.open()
        for (file1 in pFileList) {
            val file2 = file1 as File
            pdfDoc2.newPage()
            val image = Image.getInstance(file2.path)
            val e2 = pdfDoc2.pageSize.width
            val c1 = pdfDoc2.pageSize.height
            image.alignment = 9
            // Scaling keeps the aspect ratio. A 1000x500 image becomes 595 x 297.5, and the
            // centring below places it at x 0, y 272.25.
            image.scaleToFit(e2, c1)
            // Centre the scaled image on the page.
            image.setAbsolutePosition(
                (e1.width - image.scaledWidth) / 2f,
                (e1.height - image.scaledHeight) / 2f
            )
            pdfDoc2.add(image)
        }
        pdfDoc2.close()
    } catch (e: Exception) {
        try {
            pdfDoc2.close()
        } catch (ignored: Exception) {
        }
        try {
            outputStream.close()
        } catch (ignored: Exception) {
        }
        file.delete()
        throw e
    }
    return file
}

/**
 * Makes one PDF of an image document's pages (named after its title, in the app's cache) and hands it to the share
 * sheet as the app's FileProvider URI ([handleDocumentOperation]'s share of an image document). Nothing in the
 * build asks for [shouldEncrypt] (its callers pass false), so the PDF is not encrypted.
 */
suspend fun convertImagesToPdf(context: Context, document: MyDocument, imagePaths: List<String>, shouldEncrypt: Boolean) {
    // mkdirs() also succeeds when the folder already exists.
    val dir = File(context.cacheDir, "share").apply { mkdirs() }
    collectShareUris(
        kotlin.jvm.internal.Ref.ObjectRef(),
        listOf(document.copy(doc_type = "doc type pdf")),
        { listOf(createPdfFromImages(ArrayList(imagePaths.map(::File)), dir, it.doc_title)) },
        ArrayList(),
        context
    )
}

/**
 * Returns the Handler so the caller can remove the runnable later. l is the delay in milliseconds.
 */
fun postToMainDelayed(runnable: Runnable, l: Long) =
    Handler(Looper.getMainLooper()).apply { postDelayed(runnable, l) }

/**
 * Scales by densityDpi / 160 and rounds, so at 480 dpi 10 dp gives 30 px. It uses the system
 * resources, not a context's resources.
 */
fun dpToPx(i: Int) =
    ((Resources.getSystem().displayMetrics.densityDpi.toFloat() / 160) * i).roundToInt()

/**
 * 3 is BottomSheetBehavior.STATE_EXPANDED. The view must be one that has a BottomSheetBehavior, or
 * from() throws.
 */
fun expandBottomSheet(view: View) =
    BottomSheetBehavior.from(view).setState(3)

fun getAvailableInternalMemory(): Long {
    return try {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Both values become Long before multiplying, so the product of block size and block count
        // cannot overflow Int.
        val blockSizeLong = stat.blockSize.toLong()
        val availableBlocksLong = stat.availableBlocks.toLong()
        val l = blockSizeLong * availableBlocksLong
        Logger3.logger.d("Available internal memory: $l bytes (Block size: $blockSizeLong bytes, Available blocks: $availableBlocksLong)")
        l
    } catch (e: Exception) {
        Logger3.logger.e(e, "Error occurred while retrieving available internal memory size.")
        // Returns 0 on any failure, so callers cannot tell "no free space" from "could not read".
        0
    } catch (e2: Error) {
        Logger3.logger.e(e2, "Error occurred while retrieving available internal memory size.")
        0
    }
}

fun parseDurationDays(sku: String): Int {
    return try {
        // Reads a single digit at index 1 and a unit letter at index 2. "P1W" gives 7 and "P3D"
        // gives 3. "P12W" gives 0 because its third character is '2', and a non-digit or a short
        // string throws and yields 0.
        val substring = sku.substring(1, 2)
        val parseInt = substring.toInt()
        when (sku.substring(2, 3)) {
            "W" -> parseInt * 7
            "D" -> parseInt
            else -> 0
        }
    } catch (e: Exception) {
        Logger3.logger.e(e)
        0
    }
}

fun createPaywallIntent(context: Context, model: RevenueCatControlModel): Intent {
    // When the model asks for it, the placement-driven paywall wins and the remote-config variant
    // is not read.
    if (model.isShow) {
        return Intent(context, RevenueCatActivity::class.java)
            .putExtra("placement", model.placement)
    }
    // The feature name is the simple class name of the calling context, for example the activity
    // that opened the paywall.
    val featureName = context.javaClass.simpleName
    val paywallVariant = KoinJavaComponent.get<RemoteConfigManager>(RemoteConfigManager::class.java)
        .mainPaywall2.screenLayoutVariant

    // Variants 1, 2 and 4 each pick a screen, and every other value, including 3 and 0, falls back
    // to IapMain2Activity.
    val intent = when (paywallVariant) {
        1 -> Intent(context, HomeSubscriptionActivity::class.java)
        2 -> Intent(context, com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity::class.java)
        4 -> Intent(context, OverallIAPActivity::class.java)
        else -> Intent(context, IapMain2Activity::class.java)
    }
    return intent.putExtra("key_feature_name", featureName)
        .putExtra(
            "extra_overall_paywall_source",
            "home_main"
        )
}

/**
 * Only the placement screen gets "placement", and only RemoveAdsActivity gets the feature name.
 */
fun createRemoveAdsIntent(context: Context, model: RevenueCatControlModel): Intent {
    Log.e("none", "getRemoveIapIntent: $model")

    val featureName = context.javaClass.simpleName
    return if (model.isShow) {
        Intent(context, RemoveAdsRcActivity::class.java)
            .putExtra("placement", model.placement)
    } else {
        Intent(context, RemoveAdsActivity::class.java)
            .putExtra("key_feature_name", featureName)
    }
}

fun logSubscriptionPurchased(subscription: PlanType, featureName: String) {
    val key = when (subscription) {
        PlanType.WEEKLY -> "a_iap_screen_weekly_purchased"
        PlanType.MONTH -> "a_iap_screen_monthly_purchased"
        PlanType.YEAR -> "a_iap_screen_annually_purchased"
        PlanType.INAPP -> "a_iap_screen_lifetime_purchased"
    }
    // The event is keyed by plan type and carries the screen name as its parameter.
    AnalyticsHelper.logEvent("screen_name", featureName, EventsTree.Companion, key)
}

/**
 * Both null and unknown labels map to "document", the same key as the "Document" label.
 */
fun documentTypeToKey(s: String?): String {
    return when (s) {
        "Passport" -> "passport"
        "ID Card" -> "id_card"
        "Book" -> "book"
        "ID Photo" -> "id_photo"
        "OCR Scanner" -> "ocr_scanner"
        "Document" -> "document"
        else -> "document"
    }
}

/**
 * Integer division truncates, so 1999 ms gives 1. A timestamp in the future gives a negative
 * result.
 */
fun secondsSince(l: Long) = (System.currentTimeMillis() - l) / 1000

fun isFirstSessionCompleted(context: Context): Boolean {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    return preferences.getBoolean("is_first_session_completed", false)
}

// --- Coroutine Helpers ---

fun ViewModel.launchInViewModelScope(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch(Dispatchers.IO, block = block)
}

/**
 * Runs the block on the main thread, and it is cancelled when the activity's lifecycle is
 * destroyed.
 */
fun FragmentActivity.launchInFragmentScope(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch(Dispatchers.Main, block = block)
}

fun printPdfFile(context: Context?, file: File) {
    // A null context or a non-Activity context skips the lifecycle check and goes straight to
    // printing, with a null activity passed to the task.
    val activity = context as? Activity
    if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
        Logger3.logger.w("Print skipped: activity is destroyed or finishing")
        activity.runOnUiThread(PrintSkippedRunnable(activity, 1))
        return
    }

    // Uses a new unscoped coroutine, so the task is not cancelled with the activity. PrintPdfTask
    // receives both the activity and the raw context.
    CoroutineScope(Dispatchers.IO).launch { PrintPdfTask(file, activity, context).run() }
}

fun logTimeSpentPdfRead(l: Long) {
    // Splits milliseconds into h/m/s and drops leading zero units. 3725000 ms gives 3725 s, which
    // is "1h 2m 5s", and 59999 ms gives "59s".
    val totalSeconds = l / 1000
    val seconds = totalSeconds % 60
    val totalMinutes = totalSeconds / 60
    val minutes = totalMinutes % 60
    val hours = totalMinutes / 60

    val formatted = when {
        hours > 0 -> String.format(Locale.US, "%dh %dm %ds", hours, minutes, seconds)
        minutes > 0 -> String.format(Locale.US, "%dm %ds", minutes, seconds)
        else -> String.format(Locale.US, "%ds", seconds)
    }
    AnalyticsHelper.logEvent("time_spent", formatted, EventsTree.Companion, "a_time_spent_pdf_read")
}

fun logSaveAsQualityTap(quality: SaveQuality, featureName: String) {
    val key = when (quality) {
        SaveQuality.MEDIUM_LOW -> "a_save_as_popup_low_save_tap"
        SaveQuality.MEDIUM -> "a_save_as_popup_medium_save_tap"
        // ORIGINAL and HIGH share one event key, so analytics cannot tell them apart.
        SaveQuality.ORIGINAL, SaveQuality.HIGH -> "a_save_as_popup_high_save_tap"
    }
    AnalyticsHelper.logEvent("feature_name", featureName, EventsTree.Companion, key)
}

/**
 * f is the maximum number of items the user can select. Values below 1 throw
 * IllegalArgumentException partway through, after earlier fields of the shared config have already
 * changed.
 */
fun openGalleryPicker(activity: Activity, f: Int, featureCode: String) {
    DocumentDetector.prewarm()
    val weakReference = WeakReference(activity)
    val weakReference2 = WeakReference<Fragment?>(null)

    val mimeTypes = MimeTypeSets.ofAll()
    // GalleryConfigHolder.config is a shared object that this function changes in place. The
    // picker activity started below reads the settings from it, so they must all be set before the
    // intent is sent.
    val mSelectionSpec = GalleryConfigHolder.config
    mSelectionSpec.apply {

        themeResId = R.style.Matisse_Zhihu
        countable = false
        maxSelectable = 1
        spanCount = 3
        gridSize = 0
        thumbnailScale = 0.5f
        imageEngine = MediaUtils(4)
        enableCapture = true

        maxImageSize = Integer.MAX_VALUE
        previewEnabled = true
        this.mimeTypes = mimeTypes
        showSingleMediaType = true
        requestedOrientation = -1
        // The later assignments in this block override the earlier values for countable,
        // maxSelectable, gridSize, thumbnailScale and imageEngine.
        this.countable = true
        if (f < 1) {
            throw IllegalArgumentException("maxSelectable must be greater than or equal to one")
        }
        maxSelectable = f
        gridSize =
            activity.resources.getDimensionPixelSize(R.dimen.media_grid_size)
        thumbnailScale = 0.85f
        imageEngine = MediaUtils(4)
    }

    // Starts MyGalleryActivity with request code 1 and the feature code as an extra. The result
    // comes back to this activity's onActivityResult with request code 1.
    weakReference.get()?.let { activity ->
        val intent = Intent(activity, MyGalleryActivity::class.java).apply {
            putExtra("extra_request_code", 1)
            putExtra("extra_feature_code", featureCode)
        }
        weakReference2.get()?.startActivityForResult(intent, 1)
            ?: activity.startActivityForResult(intent, 1)
    }
}

/**
 * Returns an empty map when the key is missing, when the JSON parses to null or when it cannot be
 * parsed. The returned map is mutable, so callers can update it and save it again.
 */
fun loadFeatureSuggestionData(preferences: SharedPreferences): MutableMap<String, FeatureSuggestionData> {
    val json = preferences.getString("key_feature_suggestion_data", null) ?: return mutableMapOf()
    return try {
        val type: Type = object : TypeToken<MutableMap<String, FeatureSuggestionData>>() {}.type
        Gson().fromJson(json, type) ?: mutableMapOf()
    } catch (e: Exception) {
        Log.e("FeatureSuggestion", "Error parsing data", e)
        mutableMapOf()
    }
}

fun incrementFeatureSuggestion(
    featureType: SuggestionSource,
    mPreferences: SharedPreferences,
    mEditor: SharedPreferences.Editor
) {
    // Once the suggestion sheet has been shown globally, counters stop changing for every feature.
    if (mPreferences.getBoolean("key_feature_suggestion_global_shown", false)) {
        Log.d("FeatureSuggestion", "Bottom sheet already shown globally, skipping increment")
        return
    }

    val data = loadFeatureSuggestionData(mPreferences)
    val featureName = featureType.name

    // The state is keyed by the enum constant's name. A feature seen for the first time starts at
    // count 0, neither shown nor pending.
    val state = data.getOrPut(featureName) {
        FeatureSuggestionData().apply {
            count = 0
            shown = false
            pending = false
        }
    }

    Log.d("FeatureSuggestion", "$featureName - Current: ${state.count}, Shown: ${state.shown}")

    if (!state.shown) {
        // The count stops at the threshold. With a threshold of 3, the third call raises the count
        // to 3 and sets pending, and later calls leave it there. Marking a feature as shown also
        // freezes its count.
        if (state.count < featureType.threshold) {
            state.count++
            if (state.count >= featureType.threshold) {
                state.pending = true
                Log.d("FeatureSuggestion", "$featureName - Threshold reached, marked as pending")
            }
        }
    }

    // The whole map is written back on every call, even when nothing changed. Reads go through
    // mPreferences and writes through mEditor, so both must belong to the same preferences file.
    data[featureName] = state
    val json = Gson().toJson(data)
    mEditor.putString("key_feature_suggestion_data", json).apply()
}

fun showKeyboardDelayed(view: View) {
    // "input_method" is Context.INPUT_METHOD_SERVICE.
    val systemService = view.context.getSystemService("input_method") as InputMethodManager
    // Posting on the view with a 200 ms delay runs ShowKeyboardRunnable on the view's thread once
    // that time has passed.
    view.postDelayed(ShowKeyboardRunnable(view, systemService, 0), 200L)
}

fun openPdfPath(activity: Activity, path: String, z: Boolean) {
    // openFileUri runs in a new unscoped coroutine on Dispatchers.IO, so this call returns
    // immediately. z is passed through unchanged.
    CoroutineScope(Dispatchers.IO).launch { openFileUri(activity, path, z) }
}

fun openPdfFromDeepLink(activity: Activity, f: ImageItem?) {
    try {
        // A null item or a null dataPath returns silently. The only difference from
        // openPdfFromDeepLinkInNewTask is the false flag passed to openPdfPath.
        val path = f?.dataPath ?: return
        openPdfPath(activity, path, false)
    } catch (e: Exception) {
        Logger3.logger.e(e)
    } catch (e2: Error) {
        Logger3.logger.e(e2)
    }
}

fun openPdfFromDeepLinkInNewTask(activity: Activity, f: ImageItem?) {
    try {
        val path = f?.dataPath ?: return
        openPdfPath(activity, path, true)
    } catch (e: Exception) {
        Logger3.logger.e(e)
    } catch (e2: Error) {
        Logger3.logger.e(e2)
    }
}

/**
 * Saves [document]'s files (its PDF or page images) to the public "PDF Scanner" folder through [DocumentExporter]:
 * [getSelectedFileListForDocument] gives the files; [deleteDocumentIfEmpty] gets the document when nothing was saved.
 */
fun processDocumentFiles(
    activity: Activity,
    document: MyDocument,
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    getFileListForDocument: suspend (MyDocument) -> Any?,
    getSelectedFileListForDocument: suspend (MyDocument) -> Any?,
    deleteDocumentIfEmpty: suspend (MyDocument) -> Any?,
    insertPdfModel: Any?,
    z: Boolean,
    z1: Boolean,
    z2: Boolean,
    n1: ((String, Any?) -> Unit)?
) {
    // The list from the selected-files callback is cast unchecked to List<File>?, and the same
    // function is passed to DocumentExporter for both of its file-list arguments.
    @Suppress("UNCHECKED_CAST")
    val files: suspend (MyDocument) -> List<File>? = { getSelectedFileListForDocument(it) as List<File>? }
    // The export runs on Dispatchers.IO within the caller's lifecycle scope, so it is cancelled if
    // that scope ends.
    lifecycleCoroutineScope.launch(Dispatchers.IO) {
        DocumentExporter(
            document,
            z,
            files,
            files,
            activity,
            z2,
            z1,
            lifecycleCoroutineScope,
            n1,
            { deleteDocumentIfEmpty(it ?: document) }
        ).export()
    }
}

/**
 * Always passes true as the first flag, and passes z as both of the two flags after it.
 */
fun processDocumentFilesWithDefaults(
    activity: Activity,
    document: MyDocument,
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    n1: suspend (MyDocument) -> Any?,
    n2: suspend (MyDocument) -> Any?,
    n3: suspend (MyDocument) -> Any?,
    n4: Any?,
    z: Boolean = true,
    n5: ((String, Any?) -> Unit)? = null
) =
    processDocumentFiles(
        activity, document, lifecycleCoroutineScope, n1, n2, n3, n4, true, z, z, n5
    )

/**
 * Returns true only on the very first call for this app install, because it sets the flag before
 * returning. Calling it twice in one launch gives false the second time.
 */
fun isFirstFromIntentSession(e: PdfViewerBaseActivity): Boolean {
    val preferences = PreferenceManager.getDefaultSharedPreferences(e)
    val z = !preferences.getBoolean(
        "is_first_from_intent_session_completed",
        false
    )
    val preferences2 = PreferenceManager.getDefaultSharedPreferences(e)
    preferences2.edit().putBoolean("is_first_from_intent_session_completed", true).apply()
    return z
}

fun showMergePdfDialog(
    activity: Activity,
    document: MyDocument?,
    pViewModel: DocumentViewModel,
    z: Boolean,
    z1: Boolean
) {
    // The outer try covers creating the dialog, and the inner try covers inflating and wiring the
    // layout. Either failure is logged and no dialog is shown.
    try {
        val appDialog = AppDialog(activity, R.style.bottomSheetDialogTheme)
        try {
            val inflate = EditTextBinding.inflate(activity.layoutInflater)
            val c1 = inflate.root
            val f = inflate.mergePdfEt
            appDialog.setContentView(c1)
            appDialog.setCanceledOnTouchOutside(false)
            (c1.parent as View).let { expandBottomSheet(it) }
            f.addTextChangedListener(CrossIconTextWatcher(inflate, 2))
            // The field starts as "PDF Scanner " followed by today's formatted date, with the
            // cursor placed at the end.
            f.setText("PDF Scanner " + NetworkUtils.formatDate(activity, System.currentTimeMillis()))
            showKeyboardDelayed(f)
            inflate.buttonText.text = activity.getString(R.string.rename)
            f.requestFocus()
            f.setSelection(f.length())
            inflate.iconView.setOnClickListener(ClearTextClickListener(inflate, 2))
            // titleText dismisses the dialog. subtitleText hands the entered name, the document
            // and both flags to DocumentClickListener.
            inflate.titleText.setOnClickListener(DialogCancelClickListener(appDialog, 4))
            inflate.subtitleText.setOnClickListener(
                DocumentClickListener(
                    pViewModel,
                    inflate,
                    activity,
                    document,
                    z,
                    z1,
                    appDialog
                )
            )
            appDialog.show()
        } catch (e: Exception) {
            Logger3.logger.e(e)
        }
    } catch (e2: Exception) {
        Logger3.logger.e(e2)
    }
}

/**
 * Passes true as z1, which launchDocumentAction uses for both of the flags that follow z.
 */
fun launchDocumentWithDefaults(
    activity: LocalizationActivity,
    document: MyDocument,
    pViewModel: DocumentViewModel,
    z: Boolean = true,
    n1: Function2<*, *, *>?
) = launchDocumentAction(activity, document, pViewModel, z, true, n1)

/**
 * Saves [pMyDoc]'s pages (all of them with [z], else the selected ones) or its PDF to the public "PDF Scanner" folder.
 * DocumentCopier holds the same steps as [DocumentExporter], which [processDocumentFiles] runs.
 */
@Suppress("UNCHECKED_CAST")
fun launchDocumentAction(
    activity: Activity,
    pMyDoc: MyDocument,
    pViewModel: DocumentViewModel,
    z: Boolean,
    z1: Boolean,
    n1: Function2<*, *, *>?
) {
    // The activity must be a FragmentActivity, or this cast throws ClassCastException. The
    // file-list callback returns the document itself, the empty-document callback does nothing,
    // and z picks collectPages over collectImages.
    processDocumentFiles(activity, pMyDoc, (activity as FragmentActivity).lifecycleScope, { it },
        { if (z) pViewModel.collectPages(it) else pViewModel.collectImages(it) }, { }, null, z, z1, z1, n1 as ((String, Any?) -> Unit)?)
}
