@file:JvmName("DialogUtilsKt")
@file:JvmMultifileClass

package app.pdf3

import android.app.Activity
import app.util8.ViewUtils
import androidx.appcompat.app.AlertDialog as CompatAlertDialog
import java.io.File
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.viewModelScope
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.task.AppDialog
import androidx.viewbinding.ViewBindings
import app.logging.Logger3
import app.common.AppUtils as LaunchFlags
import app.ads2.ToolbarBinding2
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.util3.AppUtils as FileNameUtils
import app.model.ImageItem
import app.filter.ClickActionListener
import app.ui.include.IncludeBinding

/** Folder colour resource ids. */
val FOLDER_COLOR_IDS = intArrayOf(
    2131099946, 2131099948, 2131099943, 2131099949, 2131099941,
    2131099942, 2131099947, 2131099945, 2131099944, 2131099940
)

// Makes the dialog window full screen and transparent, drawing behind the system bars
fun styleTransparentDialog(dialog: Dialog) {
    // Without a window there is nothing to style, so the call does nothing.
    val window = dialog.window ?: return

    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // statusBarColor and navigationBarColor only take effect when the window draws the system bar
    // backgrounds.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    window.decorView.setPadding(0, 0, 0, 0)

    // layoutInDisplayCutoutMode exists only from API 28. Older devices keep the default cutout
    // behaviour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.attributes = window.attributes?.apply {
            layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    // Content is laid out behind the system bars, so any insets have to be handled by the dialog's
    // own views.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // Applied last so the window covers the whole screen after the decor padding has been cleared.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

/**
 * Returns how much smaller the second price is than the first, as a whole percentage with a
 * trailing "%". Any parse failure is logged and also yields "%".
 */
fun calculateMonthlySavePercentage(
    monthlyPriceStr: String?,
    yearlyPriceStr: String?
): String {
    // A null or empty price on either side returns just "%", so callers always get a string ending
    // in a percent sign.
    if (monthlyPriceStr.isNullOrEmpty() || yearlyPriceStr.isNullOrEmpty()) return "%"
    return try {
        val yearly = parsePrice(yearlyPriceStr)
        val monthly = parsePrice(monthlyPriceStr)

        // The ratio is second price over first price, truncated toward zero before subtracting
        // from 100. For "$10.00" and "$7.00": 7/10*100 = 70, so the result is "30%".
        val percent = 100 - (yearly / monthly * 100).toInt()
        Log.e("none", "calculateSavePercentage: $percent")
        "$percent%"

    } catch (e: Exception) {
        Log.e("none", "calculateYearlySavePercentage: ${e.message}")
        "%"
    }
}

/**
 * Returns the saving of the yearly price against twelve monthly payments, as a whole percentage
 * with "%". Null, empty or unparseable input yields just "%".
 */
fun calculateYearlySavePercentage(
    monthlyPrice: String?,
    yearlyPrice: String?
): String {
    if (monthlyPrice.isNullOrEmpty() || yearlyPrice.isNullOrEmpty()) return "%"
    return try {
        val yearly = parsePrice(yearlyPrice)
        // The monthly price is scaled to a year before comparing, so both sides cover the same
        // twelve months.
        val monthlyCost = parsePrice(monthlyPrice) * 12

        // For monthly "$4.99" and yearly "$29.99": 4.99*12 = 59.88, 29.99/59.88*100 = 50.08, which
        // truncates to 50, so the result is "50%".
        val percent = 100 - (yearly / monthlyCost * 100).toInt()
        Log.e("none", "calculateSavePercentage: $percent")
        "$percent%"

    } catch (e: Exception) {
        Log.e("none", "calculateYearlySavePercentage: ${e.message}")
        "%"
    }
}

fun parsePrice(currency: String): Double {
    // Everything except digits and '.' is removed, so currency symbols, spaces and letters go.
    // "$4.99" becomes "4.99", and "US$ 12.50" becomes "12.50".
    val cleaned = Regex("[^\\d.]").replace(currency, "")
    // Throws NumberFormatException when nothing parseable is left, for example an input with no
    // digits. Both save-percentage functions catch this and return "%".
    return cleaned.toDouble()
}

/**
 * Only a non-null dialog that is currently showing is dismissed. Null or hidden dialogs are
 * ignored.
 */
fun Dialog?.dismissDialogIfAttached() {
    if (this != null && this.isShowing) {
        // Dialog.getContext() is a ContextThemeWrapper around the context the dialog was built
        // with, so baseContext is the one passed to the constructor.
        val baseContext = (this.context as ContextWrapper).baseContext
        if (baseContext is Activity) {
            // A dialog whose activity is finishing or destroyed is left alone, because dismissing
            // a window that is no longer attached can throw.
            if (!baseContext.isFinishing && !baseContext.isDestroyed) {
                this.dismissDialog()
            }
        } else {
            // Non-activity contexts have no finishing state to check, so the dialog is dismissed
            // directly.
            this.dismissDialog()
        }
    }
}

fun Dialog?.dismissDialog() {
    try {
        // Focus is cleared before dismissing so that a focused field inside the window gives up
        // focus first. Any failure here is ignored so dismissal still happens.
        this?.window?.decorView?.findFocus()?.clearFocus()
    } catch (_: Exception) {
    }
    // Exceptions from dismiss are swallowed. Errors are not caught by the first clause and are
    // rethrown unchanged by the second.
    try {
        this?.dismiss()
    } catch (_: Exception) {
    } catch (throwable: Throwable) {
        throw throwable
    }
}

fun Context.showOkDialog(onOkClick: () -> Unit) {
    try {
        // Only a live Activity gets the dialog. Any other context, or a finishing or destroyed
        // activity, silently shows nothing.
        if (this is Activity && !isFinishing && !isDestroyed) {
            val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
            val binding = ToolbarBinding2.inflate(LayoutInflater.from(this))
            val dialogView = binding.root as ConstraintLayout
            dialogBuilder.setView(dialogView)
            val okDialog = dialogBuilder.create()
            okDialog.setCanceledOnTouchOutside(false)
            okDialog.show()
            (binding.okButton as TextView).setOnClickListener(DialogCloseClickListener(
                okDialog,
                onOkClick, 1
            )
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.collectFilesForDocuments(
    documents: List<MyDocument>,
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    getFileListForDocument: (Context, MyDocument) -> List<String>
) {
    val uris = ArrayList<Uri>()
    val documentType = Ref.ObjectRef<DocumentType>()

    lifecycleCoroutineScope.launch(Dispatchers.IO) {
        // resolveDocumentType throws for a list without pdf or jpeg entries; collectShareUris then
        // shows the share failure instead of the chooser. Each document's files are shared as the
        // app's FileProvider URIs.
        collectShareUris(
            documentType,
            documents,
            { document -> getFileListForDocument(this@collectFilesForDocuments, document).map { File(it) } },
            uris,
            this@collectFilesForDocuments
        )
    }
}

fun resolveDocumentType(list: ArrayList<MyDocument>): DocumentType {
    var hasPdf = false
    var hasImage = false

    // Only the two exact strings "doc type pdf" and "doc type jpeg" count. Any other doc_type is
    // skipped.
    for (document in list) {
        when (document.doc_type) {
            "doc type pdf" -> hasPdf = true
            "doc type jpeg" -> hasImage = true
        }
    }

    // A list with both kinds is COMBINED. An empty list, or one with neither kind, throws
    // IllegalArgumentException.
    return when {
        hasPdf && hasImage -> DocumentType.COMBINED
        hasPdf -> DocumentType.PDF
        hasImage -> DocumentType.JPEG
        else -> throw IllegalArgumentException("Unsupported document type")
    }
}

fun Context.showLoadingDialog(): CompatAlertDialog {
    val view: View = LayoutInflater.from(this).inflate(R.layout.generating_pdf_loading_dialog_layout, null)
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    dialogBuilder.setView(view)
    val myDialog = dialogBuilder.create()
    myDialog.setCanceledOnTouchOutside(false)
    myDialog.show()
    // Looked up after show(), once the content is installed. If the view is not found, the
    // layout's own text stays.
    val messageTextView = myDialog.findViewById<TextView>(R.id.message)
    messageTextView?.setText(R.string.waiting_generating_file)
    // The caller owns the returned dialog and must dismiss it, since it cannot be cancelled by
    // touching outside.
    return myDialog
}


fun updateColorSelection(colorViews: ArrayList<View>, selectedIndex: Ref.IntRef) {
    colorViews.forEachIndexed { index, colorView ->
        val circleBackground = colorView.findViewById<View>(R.id.colorCircleBackground)
        val checkmarkOverlay = colorView.findViewById<View>(R.id.checkmarkOverlay)

        // Exactly one circle shows the checkmark, and that circle hides its plain background.
        // Visibility changes are posted, not applied immediately.
        ViewUtils.setVisibilityPosted(checkmarkOverlay, index == selectedIndex.element)
        ViewUtils.setVisibilityPosted(circleBackground, index != selectedIndex.element)
    }
}

fun Context.showDeleteConfirmDialog(documentTitle: String, screenName: String, onDeleteConfirmed: () -> Unit) {
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    val bindingDeleteDialog = IncludeBinding.inflate(LayoutInflater.from(this))
    try {
        val dialogView = bindingDeleteDialog.root as ConstraintLayout
        dialogBuilder.setView(dialogView)
        val deleteDialog = dialogBuilder.create()
        // Same message and span layout as showDeleteDocumentDialog, using the title passed in
        // instead of a document.
        val message = getString(R.string.are_you_sure_you_want_to_delete_this_file).trimStart() + " \"" + documentTitle + "\" ?"
        val spannableString = SpannableString(message)
        val startIndex = message.indexOf(" \"")
        val endIndex = message.indexOf("\" ?") + 1
        spannableString.setSpan(ForegroundColorSpan(Color.BLACK),
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (bindingDeleteDialog.messageText as TextView).text = spannableString
        (bindingDeleteDialog.cancelText as TextView).setOnClickListener(DeleteCancelClickListener(screenName,
            deleteDialog))
        (bindingDeleteDialog.deleteText as TextView).setOnClickListener(
            ClickActionListener(
                screenName, onDeleteConfirmed, this,
                deleteDialog
            )
        )
        deleteDialog.show()
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

fun Activity.openAppSettings(
    pActivityResultLauncher: ActivityResultLauncher<Intent>
) {
    try {
        LaunchFlags.setLaunchFlag(this, false)

        val settingIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:<name>" URI opens this app's own details page in system settings.
        settingIntent.data = Uri.fromParts("package", packageName, null)
        pActivityResultLauncher.launch(settingIntent)
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

fun Context.showConfirmationCardDialog(onConfirm: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null) {
    try {
        // The shared flag lets the action button and the dismiss listener see one value.
        val dialog = Ref.BooleanRef()
        val cardViewDialog = Dialog(this)
        // The card layout (ToolbarBinding.inflateCardLayout's, whose holder is out of the build);
        // its second text is the action button.
        val card = LayoutInflater.from(this).inflate(2131558555, null, false) as CardView
        cardViewDialog.setContentView(card)

        cardViewDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The window width is 90% of the screen, truncated. On a 1080 px screen that is 972
            // px.
            setLayout(
                (resources.displayMetrics.widthPixels * 0.9).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The dismiss action runs only while the flag is still false.
        val onDismissCancel = DialogInterface.OnDismissListener { if (!dialog.element) onDismiss?.invoke() }

        cardViewDialog.setOnDismissListener(onDismissCancel)
        cardViewDialog.show()
        card.findViewById<TextView>(2131362655).setOnClickListener(
            ClickActionListener(
                this, dialog, onConfirm, cardViewDialog
            )
        )
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}
