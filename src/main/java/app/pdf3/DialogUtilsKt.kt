/*
 * Builds and shows the app's dialogs and bottom sheets: delete confirmations, rename and folder
 * sheets with a colour picker, password sheets, sort, rate-us, exit and discount popups. It also
 * holds a few helpers those dialogs share. Most sheets are AppDialog instances that set their
 * content view, pass the content's parent to expandBottomSheet and then call show(). Each sheet's
 * click, text and dismiss behaviour goes to listener objects built from the dialog, the binding
 * and shared Ref holders, so a value one listener stores is the one the others read. Several
 * sheets check each required child view and throw a NullPointerException naming the first one
 * missing. Price helpers turn store price strings into the saving shown in the discount popup.
 */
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
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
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
import app.iap.OfferBillingPlan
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
import app.util9.ClearButtonHolder
import androidx.viewbinding.ViewBindings
import app.logging.Logger3
import app.ads2.ToolbarBinding2
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.ui.sheets.DiscountBinding
import app.filter.ClickDispatcher
import app.docs.util.applyPulseAnimation
import app.docs.util.startShimmerWhenLaidOut
import com.syneza.cam.scanner.free.utils.ShimmerSweepButton
import app.util3.AppUtils as FileNameUtils
import app.ui.showCustomToast as showToast
import app.model.ImageItem
import app.filter.ClickActionListener
import app.filter.DialogDismissHandler
import app.ui.include.IncludeBinding
import app.documents5.DocumentViewModel
import ads.DialogActionTask
import app.merge.ui.MultiActionRunnable
import app.ripple.TaskRunnable
import app.ui.bind.ViewStateHolder
import com.willy.ratingbar.ScaleRatingBar
import app.ui.binding.TextFieldBinding
import app.ui.sheets.GoToPageBinding
import app.callbacks.TextChangeWatcher
import app.clicks.ClearClickListener
import app.reader.DismissCallback
import app.pdf.list.ItemClickListener
import app.folder.callbacks.ClearTextClickListener
import app.merge.ui.ClickHandler
import app.reader.ClickHandler as ConfirmClickHandler
import app.filter.DiscardPopupClick
import app.ui.checkbox.CheckboxBinding
import app.document.FileActionCallback
import app.databinding.SortDialogBinding
import app.home.HomeActivityCallback
import app.ui.exit.ExitDialogBinding
import app.actions.DismissAction
import app.common.AdLoadingBinding
import com.hm.admanagerx.AdConfigManager

/** Folder colour resource ids. */
val FOLDER_COLOR_IDS = intArrayOf(
    2131099946, 2131099948, 2131099943, 2131099949, 2131099941,
    2131099942, 2131099947, 2131099945, 2131099944, 2131099940
)

// Makes the dialog window full screen and transparent, drawing behind the system bars
fun styleTransparentDialog(dialog: Dialog) {
    // A dialog whose window is still null is left as it is, and none of the steps below run.
    val window = dialog.window ?: return

    // The transparent background means only the content layout is drawn.
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the transparent status and navigation bar
    // colours on the next two lines to take effect.
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    // Clearing the decor view's padding lets the content start at the window's edges.
    window.decorView.setPadding(0, 0, 0, 0)

    // Display-cutout mode exists only from API 28. With SHORT_EDGES the window may extend into a
    // notch on the short screen edges instead of being kept below it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.attributes = window.attributes?.apply {
            layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    // With decor fitting turned off, the system no longer pads the content for the status and
    // navigation bars. The dialog's layout therefore draws behind them and must apply any insets
    // it needs itself.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // The size is set after the flags and attributes, so the window fills the screen in both
    // directions.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

/**
 * Compares the two prices directly, without scaling the monthly one, and returns the truncated
 * share by which the second is lower, followed by a percent sign. showDiscountDialog passes the
 * actual and discounted price here. Example: monthly $20.00 and yearly $15.00 give 15/20*100 = 75,
 * so the result is 25%. Monthly $3.00 and yearly $2.00 give 66.66…, truncated to 66, so the result
 * is 34%.
 */
fun calculateMonthlySavePercentage(
    monthlyPriceStr: String?,
    yearlyPriceStr: String?
): String {
    // A null or empty price on either side returns the bare % sign without any parsing.
    if (monthlyPriceStr.isNullOrEmpty() || yearlyPriceStr.isNullOrEmpty()) return "%"
    return try {
        // parsePrice throws NumberFormatException when nothing numeric remains, and the catch
        // below turns that into the bare % sign.
        val yearly = parsePrice(yearlyPriceStr)
        val monthly = parsePrice(monthlyPriceStr)

        val percent = 100 - (yearly / monthly * 100).toInt()
        Log.e("none", "calculateSavePercentage: $percent")
        "$percent%"

    } catch (e: Exception) {
        Log.e("none", "calculateYearlySavePercentage: ${e.message}")
        "%"
    }
}

/**
 * Multiplies the monthly price by 12 before comparing, so the result is the saving of the yearly
 * price over twelve monthly payments. Example: monthly $5.00 and yearly $30.00 give 30/60*100 =
 * 50, so the result is 50%. Yearly $50.00 gives 83.33…, truncated to 83, so the result is 17%.
 * Null or empty input, or a price that does not parse, gives the bare % sign.
 */
fun calculateYearlySavePercentage(
    monthlyPrice: String?,
    yearlyPrice: String?
): String {
    if (monthlyPrice.isNullOrEmpty() || yearlyPrice.isNullOrEmpty()) return "%"
    return try {
        val yearly = parsePrice(yearlyPrice)
        val monthlyCost = parsePrice(monthlyPrice) * 12

        val percent = 100 - (yearly / monthlyCost * 100).toInt()
        Log.e("none", "calculateSavePercentage: $percent")
        "$percent%"

    } catch (e: Exception) {
        Log.e("none", "calculateYearlySavePercentage: ${e.message}")
        "%"
    }
}

fun parsePrice(currency: String): Double {
    val cleaned = Regex("[^\\d.]").replace(currency, "")
    return cleaned.toDouble()
}

/**
 * Dismisses only a non-null dialog that is showing. When the dialog's base context is an Activity,
 * the dismiss is skipped once that activity is finishing or destroyed, because its window may no
 * longer be attached then. Any other base context is dismissed directly.
 */
fun Dialog?.dismissDialogIfAttached() {
    if (this != null && this.isShowing) {
        val baseContext = (this.context as ContextWrapper).baseContext
        if (baseContext is Activity) {
            if (!baseContext.isFinishing && !baseContext.isDestroyed) {
                this.dismissDialog()
            }
        } else {
            this.dismissDialog()
        }
    }
}

/**
 * Clears focus from whichever view inside the dialog holds it, then dismisses. Each step has its
 * own try, so a failure while clearing focus does not stop the dismiss. Any Exception from either
 * step is ignored, while other Throwables such as Errors are rethrown by the second catch. A null
 * receiver does nothing.
 */
fun Dialog?.dismissDialog() {
    try {
        this?.window?.decorView?.findFocus()?.clearFocus()
    } catch (_: Exception) {
    }
    try {
        this?.dismiss()
    } catch (_: Exception) {
    } catch (throwable: Throwable) {
        throw throwable
    }
}

/**
 * Shows a one-button dialog only when the receiver is an Activity that is neither finishing nor
 * destroyed. For any other Context nothing is shown and onOkClick is never wired. Touching outside
 * does not close the dialog. The OK button's listener gets the dialog and onOkClick. Any exception
 * while building is printed, not thrown.
 */
fun Context.showOkDialog(onOkClick: () -> Unit) {
    try {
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
    getFileListForDocument: suspend (Context, MyDocument) -> List<String>
) {
    // Filled by collectShareUris on the background thread. This function never reads it.
    val uris = ArrayList<Uri>()
    // Passed as a holder so the coroutine can store a type in it. Its element starts as null.
    val documentType = Ref.ObjectRef<DocumentType>()

    // Launched in the given lifecycle scope on the IO dispatcher, so the work is cancelled when
    // that lifecycle ends and file access stays off the main thread. This function returns before
    // any file is read.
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

/**
 * Scans every document and sets one flag for each of the two exact doc_type strings; any other
 * value is ignored. Example: pdf, jpeg, pdf gives COMBINED, and jpeg, jpeg gives JPEG. An empty
 * list, or one holding only other types, throws IllegalArgumentException.
 */
fun resolveDocumentType(list: ArrayList<MyDocument>): DocumentType {
    var hasPdf = false
    var hasImage = false

    for (document in list) {
        when (document.doc_type) {
            "doc type pdf" -> hasPdf = true
            "doc type jpeg" -> hasImage = true
        }
    }

    // The combined check must come first. Otherwise a mixed list would stop at the PDF branch.
    return when {
        hasPdf && hasImage -> DocumentType.COMBINED
        hasPdf -> DocumentType.PDF
        hasImage -> DocumentType.JPEG
        else -> throw IllegalArgumentException("Unsupported document type")
    }
}

/**
 * Shows a progress dialog that touching outside does not close, and returns it. The caller closes
 * it with the returned handle, and the Back key can still cancel it.
 */
fun Context.showLoadingDialog(): CompatAlertDialog {
    val view: View = LayoutInflater.from(this).inflate(R.layout.generating_pdf_loading_dialog_layout, null)
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    dialogBuilder.setView(view)
    val myDialog = dialogBuilder.create()
    myDialog.setCanceledOnTouchOutside(false)
    myDialog.show()
    // The message view is looked up after show(), once the dialog's content has been installed. If
    // the view is not found, the safe call leaves the layout's own text.
    val messageTextView = myDialog.findViewById<TextView>(R.id.message)
    messageTextView?.setText(R.string.waiting_generating_file)
    return myDialog
}


/**
 * Shows the check overlay on the view at the selected index and the plain circle background on
 * every other view, so exactly one circle looks chosen. An index outside 0 until colorViews.size
 * leaves every circle on its background with no check. The IntRef is read at call time, so a
 * handler that changes it and then calls this shows the new choice.
 */
fun updateColorSelection(colorViews: ArrayList<View>, selectedIndex: Ref.IntRef) {
    colorViews.forEachIndexed { index, colorView ->
        val circleBackground = colorView.findViewById<View>(R.id.colorCircleBackground)
        val checkmarkOverlay = colorView.findViewById<View>(R.id.checkmarkOverlay)

        ViewUtils.setVisibilityPosted(checkmarkOverlay, index == selectedIndex.element)
        ViewUtils.setVisibilityPosted(circleBackground, index != selectedIndex.element)
    }
}

/**
 * Builds a delete confirmation for one stored document. The delete button's listener gets the view
 * model, the dialog, the document, the context and onDeleted, and cancel gets a DiscardPopupClick.
 * Inflation runs before the try, so an inflation failure reaches the caller. Any later exception
 * is logged and the dialog never appears, because show() is the last step.
 */
fun Context.showDeleteDocumentDialog(pMyDoc: MyDocument, pViewModel: DocumentViewModel, onDeleted: (() -> Unit)?) {
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    val bindingDeleteDialog = IncludeBinding.inflate(LayoutInflater.from(this))
    try {
        val dialogView = bindingDeleteDialog.root as ConstraintLayout
        dialogBuilder.setView(dialogView)
        val deleteDialog = dialogBuilder.create()

        val fileName = pMyDoc.doc_title
        // The message is the resource text with leading whitespace removed, then a space, the
        // title in double quotes, and a space with a question mark.
        val message = getString(R.string.are_you_sure_you_want_to_delete_this_file).trimStart() + " \"" + fileName + "\" ?"

        val spannableString = SpannableString(message)
        // startIndex is the first space-quote pair, and endIndex is one past the closing quote.
        // For the title Scan 1, the black span covers the space, both quotes and Scan 1, and
        // leaves the trailing question mark in the default colour. Both searches use the first
        // occurrence, so a resource text that itself contains a space before a quote moves the
        // span's start.
        val startIndex = message.indexOf(" \"")
        val endIndex = message.indexOf("\" ?") + 1
        spannableString.setSpan(ForegroundColorSpan(Color.BLACK),
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (bindingDeleteDialog.messageText as TextView).text = spannableString
        (bindingDeleteDialog.cancelText as TextView).setOnClickListener(
            DiscardPopupClick(
                deleteDialog,
                8
            )
        )
        (bindingDeleteDialog.deleteText as TextView).setOnClickListener(
            ActionClickListener(
                pViewModel,
                deleteDialog,
                pMyDoc,
                this, onDeleted, 3
            )
        )
        deleteDialog.show()

    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

/**
 * Uses the same message and highlight as showDeleteDocumentDialog, but builds them from a plain
 * title. Cancel and delete both get screenName. The delete listener gets onDeleteConfirmed with
 * the context and dialog instead of a view model and document.
 */
fun Context.showDeleteConfirmDialog(documentTitle: String, screenName: String, onDeleteConfirmed: () -> Unit) {
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    val bindingDeleteDialog = IncludeBinding.inflate(LayoutInflater.from(this))
    try {
        val dialogView = bindingDeleteDialog.root as ConstraintLayout
        dialogBuilder.setView(dialogView)
        val deleteDialog = dialogBuilder.create()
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

/**
 * Adds a checkbox row to the shared delete layout and passes its state to the confirm handler.
 * deleteDialog is declared before the first try and assigned inside it. The catch returns, so
 * every path past the try has the dialog set.
 */
fun Context.showDeleteFolderDialog(
    folderName: String,
    onDeleteConfirmed: (Boolean) -> Unit
) {
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    val bindingDeleteDialog = IncludeBinding.inflate(LayoutInflater.from(this))
    val deleteDialog: CompatAlertDialog
    try {
        val dialogView = bindingDeleteDialog.root as ConstraintLayout
        dialogBuilder.setView(dialogView)
        deleteDialog = dialogBuilder.create()

        (bindingDeleteDialog.titleText as TextView).text = getString(R.string.delete_folder)

        // Built and highlighted the same way as the document message, but from a different string
        // resource.
        val message = getString(2131951979).trimStart() + " \"" + folderName + "\" ?"

        val spannableString = SpannableString(message)
        val startIndex = message.indexOf(" \"")
        val endIndex = message.indexOf("\" ?") + 1
        spannableString.setSpan(ForegroundColorSpan(Color.BLACK), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (bindingDeleteDialog.messageText as TextView).text = spannableString

    } catch (e: Exception) {
        Logger3.logger.e(e)
        return
    }
    val deleteButton = bindingDeleteDialog.deleteText as TextView
    val checkboxLayout = bindingDeleteDialog.checkbox as CheckboxBinding
    val checkboxRoot = checkboxLayout.root as LinearLayout
    try {
        ViewUtils.show(checkboxRoot)
        // isChecked starts false, and the icon is unselected to match. The same holder goes to the
        // checkbox row's ClickHandler and, with onDeleteConfirmed, to the delete button's handler.
        // So the delete handler reads whatever value the row's clicks have left in it.
        val isChecked = Ref.BooleanRef()
        (checkboxLayout.checkIcon as AppCompatImageView).isSelected = isChecked.element

        checkboxRoot.setOnClickListener(ClickHandler(16, isChecked, bindingDeleteDialog))
        deleteButton.setOnClickListener(
            ConfirmClickHandler(
                onDeleteConfirmed,
                isChecked,
                deleteDialog
            )
        )
        (bindingDeleteDialog.cancelText as TextView).setOnClickListener(
            DiscardPopupClick(
                deleteDialog,
                7
            )
        )
        deleteDialog.show()
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

/**
 * Opens this app's page in system settings with an ACTION_APPLICATION_DETAILS_SETTINGS intent
 * whose data is a package: URI of packageName. It launches through the caller's launcher, so the
 * result arrives at the callback registered for it. MathUtils.prepareExternalLaunch(this, false)
 * runs first. Any exception from either step is logged instead of thrown.
 */
fun Activity.openAppSettings(
    pActivityResultLauncher: ActivityResultLauncher<Intent>
) {
    try {
        app.ads2.MathUtils.prepareExternalLaunch(this, false)

        val settingIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        settingIntent.data = Uri.fromParts("package", packageName, null)
        pActivityResultLauncher.launch(settingIntent)
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

/**
 * Returns the shown rename sheet. It returns null when the dialog or binding cannot be created, or
 * when any setup step throws; in that case nothing is shown, because show() is the last step in
 * the try.
 */
fun Activity.showRenameDialog(initialName: String, screenName: String, onRenamed: (String) -> Unit): AppDialog? {
    val dialog: AppDialog
    val bind: ClearButtonHolder
    try {
        dialog = AppDialog(this, R.style.AppBottomSheet)
        bind = ClearButtonHolder.inflateRename(layoutInflater)
    } catch (e1: Exception) {
        Logger3.logger.e(e1)
        return null
    }
    val content = bind.root as ConstraintLayout
    val nameEdit = bind.nameField as EditText
    try {
        dialog.setContentView(content)
        expandBottomSheet(content.parent as View)

        // The watcher is added before setText below, so it runs for the initial name as well as
        // for the user's edits.
        nameEdit.addTextChangedListener(ClearButtonWatcher(bind, 3))

        (bind.crossButton as ImageView).setOnClickListener(
            app.folder.callbacks.ClearTextClickListener(
                bind, 2))

        showKeyboardDelayed(nameEdit)

        // The name is set, focused and fully selected, so typing replaces it at once.
        nameEdit.setText(initialName)
        nameEdit.requestFocus()
        nameEdit.selectAll()

        // The keyboard's editor action and the confirm button both get RenameConfirmClickListener
        // with the same arguments, differing only in the final number. Both confirm paths
        // therefore work from the same binding, names, callback and dialog.
        nameEdit.setOnEditorActionListener(
            RenameConfirmClickListener(
                this,
                bind, initialName, screenName, onRenamed, dialog, 1
            )
        )

        (bind.cancelButton as TextView).setOnClickListener(CancelClickListener(screenName, dialog, 1))

        (bind.confirmButton as TextView).setOnClickListener(RenameConfirmClickListener(
            this,
            bind, initialName, screenName, onRenamed, dialog, 0
        ))

        dialog.show()
        return dialog
    } catch (e1: Exception) {
        Logger3.logger.e(e1)
    }
    return null
}

/**
 * Builds the unlock-password sheet for one ImageItem. pFlag starts false, and the same holder goes
 * to the dismiss callback, the cancel listener and the unlock button, so a value one stores is
 * what the others read. unlockProcessListener is handed to all three. pViewState starts empty, and
 * only the unlock button's listener receives it. The shown event is logged while the sheet is
 * still being built.
 */
fun Activity.showUnlockPdfDialog(lifecycleCoroutineScope: LifecycleCoroutineScope, pdfModel: ImageItem, unlockProcessListener: (DialogResult, File?, String?) -> Unit, pFeatureName: String) {
    val pViewState: Ref.ObjectRef<Any?> =
        Ref.ObjectRef()
    val dialog = AppDialog(this, R.style.AppBottomSheet)
    val bindingSetPassword = TextFieldBinding.inflateForLock(layoutInflater)
    dialog.setContentView(bindingSetPassword.root)
    dialog.setCanceledOnTouchOutside(false)
    expandBottomSheet(bindingSetPassword.root.parent as View)
    EventsTree.logEvent("a_enter_password_popup_shown", mapOf("entry_point_name" to pFeatureName))
    val isPasswordVisible = Ref.BooleanRef()
    isPasswordVisible.element = false
    val pFlag = Ref.BooleanRef()
    pFlag.element = false

    val onDismissCancel = DismissCallback(3, pFlag, unlockProcessListener)
    dialog.setOnDismissListener(onDismissCancel)

    val textWatcher = SwitchTintWatcher(this, bindingSetPassword, 3)
    val etPassword = bindingSetPassword.passwordEt
    etPassword.addTextChangedListener(textWatcher)

    val togglePasswordVisibility =
PasswordVisibilityToggle(this, bindingSetPassword, isPasswordVisible)

    bindingSetPassword.iconImage.setOnClickListener(togglePasswordVisibility)
    showKeyboardDelayed(etPassword)
    val passwordButtonText = getString(2131952875)
    bindingSetPassword.buttonText.text = passwordButtonText
    // The hint is only replaced when fileName is non-null. Otherwise the layout's default hint
    // stays.
    pdfModel.fileName?.let {
        // Example: the file name Report.pdf gives Report.pdf, a space and the lock text. Bold and
        // the black75 colour cover characters 0 until 10, which is the name only.
        val passwordHint = it + " " + getString(R.string.lock_text)
        val spanText = SpannableString(passwordHint)
        spanText.setSpan(StyleSpan(Typeface.BOLD),
            0,
            it.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val color = ContextCompat.getColor(this, R.color.black75)
        spanText.setSpan(ForegroundColorSpan(color), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        bindingSetPassword.hintText.text = spanText
    }

    val passwordCancel =
        ClickActionListener(pFeatureName, pFlag, dialog, unlockProcessListener, 5)
    bindingSetPassword.secondaryText.setOnClickListener(passwordCancel)

    val lockButton =
        PdfDialogClickListener(pFeatureName, bindingSetPassword, pdfModel, this, pFlag,
            pViewState, dialog, lifecycleCoroutineScope, unlockProcessListener)

    bindingSetPassword.primaryText.setOnClickListener(lockButton)

    expandBottomSheet(bindingSetPassword.root.parent as View)
    dialog.show()
}

/**
 * Starts FeedbackActivity and adds a feedback_options list only when a rating is given. The rating
 * is truncated: 2.5 becomes 2 and picks the seven-option list, 4.9 becomes 4 and picks the
 * six-option list, and 5.0 or anything below 1 puts an empty list. A null rating adds no extra at
 * all, so the activity sees a missing key rather than an empty list.
 */
fun openFeedback(context: Context, f: Float?) {
    val intent = Intent(context, FeedbackActivity::class.java)
    f?.let { rating ->
        val options: List<String> = when (rating.toInt()) {
            1, 2 -> listOf(
                context.getString(2131952152),
                context.getString(2131952150),
                context.getString(2131952147),
                context.getString(2131952149),
                context.getString(2131952153),
                context.getString(2131952145),
                context.getString(2131952151)
            )

            3, 4 -> listOf(
                context.getString(2131952152),
                context.getString(2131952146),
                context.getString(2131952147),
                context.getString(2131952154),
                context.getString(2131952148),
                context.getString(2131952151)
            )

            else -> emptyList()
        }
        intent.putStringArrayListExtra("feedback_options", ArrayList(options))
    }

    context.startActivity(intent)
}

/**
 * Builds the rate-us bottom sheet by checking each required child view in turn. missingId always
 * holds the id being checked, so the first view not found is named in the NullPointerException at
 * the end. Only the branch where every view is found shows the dialog and returns.
 */
fun Activity.showRateUsDialog(preferences: SharedPreferences, editor: SharedPreferences.Editor, z: Boolean, callback: ((Any?) -> Unit)?) {
    val isAutoRating = Ref.BooleanRef()
    isAutoRating.element = true
    val isActionClicked = Ref.BooleanRef()
    val createDialog = AppDialog(this, R.style.BottomSheetDialogThemeRounded)
    val inflate = layoutInflater.inflate(R.layout.rate_us_dialog_layout, null, false)
    var missingId = 2131361864
    if (ViewBindings.findChildViewById<LinearLayout>(inflate, 2131361864) != null) {
        missingId = 2131362098
        val cancel = ViewBindings.findChildViewById<TextView>(inflate, 2131362098)
        if (cancel != null) {
            missingId = 2131362736
            val closeImage = ViewBindings.findChildViewById<ImageView>(inflate, 2131362736)
            if (closeImage != null) {
                missingId = 2131362747
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131362747) != null) {
                    missingId = 2131362753
                    if (ViewBindings.findChildViewById<ImageView>(inflate, 2131362753) != null) {
                        missingId = 2131362788
                        val gotBit = ViewBindings.findChildViewById<View>(inflate, 2131362788)
                        if (gotBit != null) {
                            val root = inflate as NestedScrollView
                            missingId = 2131363472
                            val rateusParent = ViewBindings.findChildViewById<LinearLayout>(inflate, 2131363472)
                            if (rateusParent != null) {
                                missingId = 2131363473
                                val ratingStatic = ViewBindings.findChildViewById<TextView>(inflate, 2131363473)
                                if (ratingStatic != null) {
                                    missingId = 2131363475
                                    val ratingbarMain = ViewBindings.findChildViewById<ScaleRatingBar>(inflate, 2131363475)
                                    if (ratingbarMain != null) {
                                        missingId = 2131363526
                                        if (ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131363526) != null) {
                                            missingId = 2131363544
                                            if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, 2131363544) != null) {
                                                missingId = 2131364391
                                                val sOne = ViewBindings.findChildViewById<TextView>(inflate, 2131364391)
                                                if (sOne != null) {
                                                    missingId = 2131364392
                                                    val sTwo = ViewBindings.findChildViewById<TextView>(inflate, 2131364392)
                                                    if (sTwo != null) {
                                                        missingId = 2131364419
                                                        if (ViewBindings.findChildViewById<TextView>(inflate, 2131364419) != null) {

                                                            // n collects the found views, and this same object
                                                            // is passed to every delayed step and to the rating
                                                            // listener below.
                                                            val n = ViewStateHolder(
                                                                root,
                                                                cancel,
                                                                closeImage,
                                                                gotBit,
                                                                root,
                                                                rateusParent,
                                                                ratingStatic,
                                                                ratingbarMain,
                                                                sOne,
                                                                sTwo
                                                            )
                                                            // The rating starts at zero, with the row disabled
                                                            // and the bar neither clickable nor scrollable. All
                                                            // of this is set before the dialog is shown, so the
                                                            // bar first appears in a state that touch cannot
                                                            // change.
                                                            ratingbarMain.rating = 0.0f
                                                            rateusParent.isEnabled = false
                                                            ratingbarMain.isClickable = false
                                                            ratingbarMain.setScrollable(false)

                                                            createDialog.setContentView(root)
                                                            val parent: View = root.parent as View
                                                            expandBottomSheet(parent)
                                                            // z only picks the cancel label: maybe_later when
                                                            // true, later otherwise.
                                                            if (z) {
                                                                cancel.text = getString(R.string.maybe_later)
                                                            } else {
                                                                cancel.text = getString(R.string.later)
                                                            }
                                                            createDialog.setCanceledOnTouchOutside(true)
                                                            ratingStatic.text = resources.getString(R.string.how_much_do_you_love_our_app)
                                                            createDialog.show()
                                                            val logger = Logger3.logger
                                                            logger.logEvent("a_rate_us_dialog_opened")
                                                            logger.e("will be logged upon when user open rate us dialog")
                                                            Log.d("waq", " rate us dialog open")

                                                            // TaskRunnable is posted on the root and runs on the
                                                            // UI thread. Five SetRatingRunnable steps with
                                                            // indices 0 to 4 then run at 140, 280, 420, 560 and
                                                            // 700 ms (840/6, 1680/6 and so on).
                                                            // MultiActionRunnable runs at 1000 ms. All are
                                                            // posted to the main looper, so they run on the UI
                                                            // thread in that order.
                                                            root.post(TaskRunnable(root, 3))
                                                            Handler(Looper.getMainLooper()).postDelayed(SetRatingRunnable(n, 0), 840 / 6L)
                                                            Handler(Looper.getMainLooper()).postDelayed(SetRatingRunnable(n, 1), 1680 / 6L)
                                                            Handler(Looper.getMainLooper()).postDelayed(SetRatingRunnable(n, 2), 2520 / 6L)
                                                            Handler(Looper.getMainLooper()).postDelayed(SetRatingRunnable(n, 3), 3360 / 6L)
                                                            Handler(Looper.getMainLooper()).postDelayed(SetRatingRunnable(n, 4), 4200 / 6L)
                                                            // isAutoRating starts true. The same holder goes to
                                                            // MultiActionRunnable and to the rating bar's
                                                            // MultiCallback, so a value one of them stores is
                                                            // what the other reads.
                                                            Handler(Looper.getMainLooper())
                                                                .postDelayed(MultiActionRunnable(29, isAutoRating, n), 6000 / 6L)
                                                            ratingbarMain.setOnRatingChangeListener(
                                                                MultiCallback(isAutoRating, n, this,
                                                                    5)
                                                            )

                                                            // isActionClicked is shared by the rate row's
                                                            // DialogActionTask, the cancel action and the
                                                            // dismiss handler. The value the two actions leave
                                                            // in it is what the dismiss handler reads.
                                                            ViewUtils.setOnClick(
                                                                rateusParent,
                                                                DialogActionTask(isActionClicked, n, this, createDialog, preferences, editor, 3)
                                                            )

                                                            ViewUtils.setOnClick(cancel, CancelAction(isActionClicked, createDialog, callback, 4))

                                                            createDialog.setOnDismissListener(
                                                                DialogDismissHandler(
                                                                    isActionClicked,
                                                                    3
                                                                )
                                                            )

                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Reached only when some required view was not found. getResourceName turns the id into its
    // entry name for the message.
    val resName = inflate.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resName)
}

/**
 * Asks Play's ReviewManager, built on the application context when there is one, for a review
 * flow. The request completes asynchronously, and ReviewCompleteListener receives the manager,
 * this activity (launching the flow needs an Activity) and both callbacks. Nothing happens when
 * the activity is finishing or destroyed, and then neither callback is called.
 */
fun Activity.requestInAppReview(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
    if (!isFinishing && !isDestroyed) {
        val context: Context = applicationContext ?: this
        val reviewManager = ReviewManagerFactory.create(context)
        val reviewResultTask = reviewManager.requestReviewFlow()
        reviewResultTask.addOnCompleteListener(
            ReviewCompleteListener(
                reviewManager,
                this,
                onFailure,
                onSuccess
            )
        )
    }
}

/** Opens the app's page in the Play Store app, or on the web when no store app answers. */
fun openPlayStore(activity: Activity) {
    val packageName = activity.packageName
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: android.content.ActivityNotFoundException) {
        // Only the market-scheme launch is guarded. If no app handles the web URL either, the
        // ActivityNotFoundException from this call reaches the caller.
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        )
    }
}

/**
 * Shows a card dialog whose width is 90% of the screen, for example 972 px on a 1080 px wide
 * display, with wrapped height and a transparent window so only the card shows. The BooleanRef
 * named dialog is a flag that starts false. Only the action button's listener also holds it, so
 * onDismiss runs unless that listener has set the flag before the dismiss. Any exception is
 * logged.
 */
fun Context.showConfirmationCardDialog(onConfirm: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null) {
    try {
        val dialog = Ref.BooleanRef()
        val cardViewDialog = Dialog(this)
        // The card layout (ToolbarBinding.inflateCardLayout's, whose holder is out of the build);
        // its second text is the action button.
        val card = LayoutInflater.from(this).inflate(2131558555, null, false) as CardView
        cardViewDialog.setContentView(card)

        cardViewDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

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

/**
 * Inflates a row of colour circles into [layout]. Each circle uses the shared
 * folder-colour palette; the selected one shows a check overlay. Returns the
 * list of hex colours and a function that returns the selected index.
 */
fun populateColorPicker(
    activity: Activity,
    layout: LinearLayout,
    initialHex: String
): Pair<List<String>, () -> Int> {
    // Colours are resolved from the palette ids in order. The hex list drops the alpha byte and
    // pads to six uppercase digits, so an opaque 0xFF3DADFF becomes #3DADFF.
    val colors = FOLDER_COLOR_IDS.map { ContextCompat.getColor(activity, it) }.toIntArray()
    val colorHexList = colors.map { String.format("#%06X", it and 0xFFFFFF) }

    val selectedColorIndex = Ref.IntRef()
    // The starting index is the exact match of initialHex in that list. A lowercase or
    // alpha-carrying string such as #3dadff or #FF3DADFF does not match and falls back to index 3.
    selectedColorIndex.element = colorHexList.indexOf(initialHex).takeIf { it >= 0 } ?: 3
    val colorViews = ArrayList<View>()

    // Existing children are removed first, so calling this again on the same layout rebuilds the
    // row instead of adding a second one.
    layout.removeAllViews()
    val inflater = LayoutInflater.from(activity)
    // 4 dp converted to pixels and truncated; at density 2.75 that is 11 px. Only circles after
    // the first get it as a left margin, so the gaps fall between circles only.
    val spacing = (4 * activity.resources.displayMetrics.density).toInt()

    colors.forEachIndexed { index, colorInt ->
        val colorCircle = inflater.inflate(R.layout.item_color_circle, layout, false)

        val layoutParams = colorCircle.layoutParams as LinearLayout.LayoutParams
        if (index > 0) layoutParams.leftMargin = spacing
        colorCircle.layoutParams = layoutParams

        val circleBackground = colorCircle.findViewById<View>(R.id.colorCircleBackground)
        val checkmarkOverlay = colorCircle.findViewById<View>(R.id.checkmarkOverlay)

        // The background and the overlay get the same tint, so the selected circle keeps its
        // colour under the check.
        circleBackground.backgroundTintList = ColorStateList.valueOf(colorInt)
        checkmarkOverlay.backgroundTintList = ColorStateList.valueOf(colorInt)

        // Each listener gets its own index plus the shared IntRef and colorViews. The list is the
        // same object this loop fills, so by the time any click can happen it holds every circle.
        colorCircle.setOnClickListener(ItemClickListener(selectedColorIndex, index, colorViews, 6))

        layout.addView(colorCircle)
        colorViews.add(colorCircle)
    }

    // Applies the initial selection once. The returned lambda reads the IntRef at call time, so it
    // reports the latest click rather than the starting index.
    updateColorSelection(colorViews, selectedColorIndex)
    return Pair(colorHexList, { selectedColorIndex.element })
}

/**
 * Shows the create-folder sheet. Here crossButton holds the colour row, actionButton is the create
 * button, editField is the name input, confirmButton is the clear image, and nameField is a text
 * view given a ClickHandler. The colour picker starts on #3DADFF, or on index 3 if the palette
 * lacks it.
 */
fun Activity.showNewFolderDialog(createFolderSheetAnalytics: ToolbarAction, onCreate: ((String, String) -> Unit)?): AppDialog {
    val dialog = AppDialog(this, R.style.AppBottomSheet)

    val binding = ClearButtonHolder.inflateFolder(layoutInflater)
    val contentView = binding.root as ConstraintLayout
    dialog.setContentView(contentView)
    // The default name is New Folder followed by the current local time as dd-MM-yyyy HH-mm-ss.
    // The pattern uses hyphens only, so the name holds no slash or colon.
    val folderDefaultName = "New Folder " +
        SimpleDateFormat(
            "dd-MM-yyyy HH-mm-ss",
            Locale.getDefault()
        ).format(Date())
    expandBottomSheet(contentView.parent as View)
    val colorContainer = binding.crossButton as LinearLayout
    val (colorHexList, selectedColorProvider) =
        populateColorPicker(this, colorContainer, "#3DADFF")
    val createButton = binding.actionButton as TextView
    createButton.text = getString(R.string.new_folder)
    val nameField = binding.editField as EditText
    nameField.apply {
        setText(folderDefaultName)
        hint = getString(R.string.folder_name_hint)
        requestFocus()
        selectAll()
        showKeyboardDelayed(this)
    }
    val crossButton = binding.confirmButton as ImageView
    // The clear icon shows only when the name is non-blank. INVISIBLE, rather than GONE, keeps its
    // space, so the field does not shift when the icon toggles.
    crossButton.visibility = if (nameField.text != null && !nameField.text.isBlank()) View.VISIBLE else View.INVISIBLE

    crossButton.setOnClickListener(ClearTextClickListener(binding, 1))

    nameField.addTextChangedListener(ClearButtonWatcher(binding, 0))

    // The create action receives the binding, the hex list and the selection provider. The colour
    // it can use is therefore the one selected when the tap happens, not when the sheet opened.
    ViewUtils.setOnClick(
        createButton,
        DialogActionTask(binding, this, createFolderSheetAnalytics, onCreate, colorHexList, selectedColorProvider, 4)
    )

    (binding.nameField as TextView).setOnClickListener(ClickHandler(17, createFolderSheetAnalytics, dialog))

    ViewUtils.setOnClick(crossButton, ClearNameAction(binding, 1))

    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
    return dialog
}

/**
 * Returns quietly when the dialog or binding cannot be created. Later setup failures are logged,
 * and the sheet is not shown if they happen before show().
 */
fun Activity.showGoToPageDialog(pPdfView: PDFView, currentPage: Int, pFeatureName: String) {
    val dialog: AppDialog
    val binding: GoToPageBinding
    try {
        dialog = AppDialog(this, R.style.AppBottomSheet)
        binding = GoToPageBinding.inflate(layoutInflater)
    } catch (e1: Exception) {
        Logger3.logger.e(e1)
        return
    }

    val crossButton = binding.crossIv as ImageView
    val root = binding.root as ConstraintLayout
    val gotoPageEt = binding.gotoPageEt as EditText

    try {
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(false)

        expandBottomSheet(root.parent as View)

        // The clear icon starts hidden. The TextChangeWatcher added next is given the binding that
        // holds the icon.
        ViewUtils.hideView(crossButton)

        gotoPageEt.addTextChangedListener(TextChangeWatcher(
            binding,
            11
        ))

        crossButton.setOnClickListener(ClearClickListener(
            binding,
            14
        ))

        showKeyboardDelayed(gotoPageEt)
        // The hint shows the valid range taken from the viewer. For example, a 12-page document
        // gives the hint text followed by (1-12).
        gotoPageEt.hint = getString(R.string.enter_page_number_hint) + " (1-" + pPdfView.pageCount + ")"
        gotoPageEt.requestFocus()
        gotoPageEt.selectAll()

        // The editor action and the OK button both receive currentPage, the PDFView and the
        // dialog, so the keyboard's action key and OK work from the same inputs.
        gotoPageEt.setOnEditorActionListener(
            PageJumpEditorActionListener(
                gotoPageEt, currentPage, this, pPdfView, dialog
            )
        )

        (binding.cancelTv as TextView).setOnClickListener(CancelClickListener(pFeatureName, dialog, 2))

        (binding.okTv as TextView).setOnClickListener(GoToPageClickListener(
            pFeatureName, binding, currentPage, this, pPdfView, dialog
        ))

        dialog.show()
    } catch (e1: Exception) {
        Logger3.logger.e(e1)
    }
}

/**
 * Shows the folder sheet prefilled for editing. It uses the same layout, field roles and colour
 * picker as showNewFolderDialog, but starts from currentName and currentColorHex (index 3 if that
 * hex is not in the palette). Its confirm reuses the create action with ToolbarAction.None. The
 * clear listener and the watcher get variant numbers 0 and 1, the reverse of the new-folder sheet.
 */
fun Activity.showEditFolderDialog(currentName: String, currentColorHex: String, onConfirm: (String, String) -> Unit): AppDialog {

    val dialog = AppDialog(this, R.style.AppBottomSheet)

    val binding = ClearButtonHolder.inflateFolder(layoutInflater)
    val contentView = binding.root as ConstraintLayout
    dialog.setContentView(contentView)
    expandBottomSheet(contentView.parent as View)

    val colorContainer = binding.crossButton as LinearLayout
    val (colorHexList, selectedColorProvider) =
        populateColorPicker(this, colorContainer, currentColorHex)

    (binding.cancelButton as TextView).text = getString(R.string.edit)

    val nameField = binding.editField as EditText
    nameField.apply {
        setText(currentName)
        hint = getString(R.string.folder_name_hint)
        requestFocus()
        selectAll()
        showKeyboardDelayed(this)
    }

    val crossButton = binding.confirmButton as ImageView
    crossButton.visibility = if (nameField.text != null && !nameField.text.isBlank()) View.VISIBLE else View.INVISIBLE

    crossButton.setOnClickListener(ClearTextClickListener(binding, 0))

    nameField.addTextChangedListener(ClearButtonWatcher(binding, 1))

    val createButton = binding.actionButton as TextView
    // The confirm is the new-folder sheet's create (DialogActionTask 4), with no analytics source.
    ViewUtils.setOnClick(createButton, DialogActionTask(binding, this, ToolbarAction.None, onConfirm, colorHexList, selectedColorProvider, 4))

    (binding.nameField as TextView).setOnClickListener(ClickHandler(17, ToolbarAction.None, dialog))

    ViewUtils.setOnClick(crossButton, ClearNameAction(binding, 0))

    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
    return dialog
}

/**
 * Builds the sort sheet after checking every required view. missingId names the view being
 * checked; for the two second-choice buttons it is set in the else branches at the end rather than
 * before the lookup, so the thrown message still names the right id. Two Ref holders carry the
 * current order and type choices. They start from the arguments and are shared by the check
 * listeners and the done action.
 */
fun FragmentActivity.showSortDialog(
    isFolderSort: Boolean,
    orderFirstSelected: Boolean,
    typeFirstSelected: Boolean,
    screenName: String,
    onSortSelected: ((Boolean, Boolean) -> Unit)? = null,
    callback: FileActionCallback? = null,
    tapEventName: String? = null,
    doneEventName: String? = null,
    eventParams: Map<String, Any?>? = null
) {
    val isOrderFirst = Ref.BooleanRef()
    isOrderFirst.element = orderFirstSelected
    val isTypeFirst = Ref.BooleanRef()
    isTypeFirst.element = typeFirstSelected
    val dialog = AppDialog(this, R.style.AppBottomSheet)
    val inflate = layoutInflater.inflate(2131558650, null, false)
    var missingId = 2131362422
    val divider = ViewBindings.findChildViewById<View>(inflate, 2131362422)
    if (divider != null) {
        missingId = 2131362475
        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131362475) != null) {
            missingId = 2131363480
            val typeFirstButton = ViewBindings.findChildViewById<RadioButton>(inflate, 2131363480)
            if (typeFirstButton != null) {
                val typeSecondButton = ViewBindings.findChildViewById<RadioButton>(inflate, 2131363481)
                if (typeSecondButton != null) {
                    val orderSecondButton = ViewBindings.findChildViewById<RadioButton>(inflate, 2131363482)
                    if (orderSecondButton != null) {
                        missingId = 2131363483
                        val orderFirstButton = ViewBindings.findChildViewById<RadioButton>(inflate, 2131363483)
                        if (orderFirstButton != null) {
                            missingId = 2131363518
                            val typeGroup = ViewBindings.findChildViewById<RadioGroup>(inflate, 2131363518)
                            if (typeGroup != null) {
                                missingId = 2131363519
                                val orderGroup = ViewBindings.findChildViewById<RadioGroup>(inflate, 2131363519)
                                if (orderGroup != null) {
                                    missingId = 2131363779
                                    if (ViewBindings.findChildViewById<Guideline>(inflate, 2131363779) != null) {
                                        missingId = 2131363937
                                        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131363937) != null) {
                                            missingId = 2131364470
                                            val twCancel = ViewBindings.findChildViewById<TextView>(inflate, 2131364470)
                                            if (twCancel != null) {
                                                missingId = 2131364477
                                                val twDone = ViewBindings.findChildViewById<TextView>(inflate, 2131364477)
                                                if (twDone != null) {
                                                    missingId = 2131364501
                                                    if (ViewBindings.findChildViewById<TextView>(inflate, 2131364501) != null) {
                                                        val root = inflate as ConstraintLayout
                                                        val binding = SortDialogBinding(
                                                            root, divider, typeFirstButton, typeSecondButton,
                                                            orderSecondButton, orderFirstButton, typeGroup,
                                                            orderGroup, twCancel, twDone
                                                        )
                                                        dialog.setContentView(root)
                                                        expandBottomSheet(root.parent as View)
                                                        dialog.setCanceledOnTouchOutside(true)
                                                        dialog.show()
                                                        // When no eventParams are given, the tap event logs
                                                        // only screen_name, and the tap event name defaults
                                                        // to a_home_sort_by_tap. The done action receives
                                                        // the raw eventParams and doneEventName, either of
                                                        // which may be null.
                                                        val params = eventParams ?: mapOf("screen_name" to screenName)
                                                        var tapEvent = tapEventName
                                                        if (tapEvent == null) {
                                                            tapEvent = "a_home_sort_by_tap"
                                                        }
                                                        EventsTree.logEvent(tapEvent, params)
                                                        // Both fonts are loaded once here. selectedFont
                                                        // marks the chosen option in each group and
                                                        // normalFont the other, and both are handed to the
                                                        // listeners.
                                                        val selectedFont = ResourcesCompat.getFont(this, 2131296266)
                                                        val normalFont = ResourcesCompat.getFont(this, 2131296272)
                                                        // The radio groups are checked before their
                                                        // listeners are attached, so these check() calls do
                                                        // not reach TypefaceCheckListener. That is why the
                                                        // typefaces for the starting state are set by hand
                                                        // just below.
                                                        orderGroup.check(if (isOrderFirst.element) 2131363483 else 2131363482)
                                                        typeGroup.check(if (isTypeFirst.element) 2131363480 else 2131363481)
                                                        if (isOrderFirst.element) {
                                                            orderFirstButton.typeface = selectedFont
                                                            orderSecondButton.typeface = normalFont
                                                        } else {
                                                            orderFirstButton.typeface = normalFont
                                                            orderSecondButton.typeface = selectedFont
                                                        }
                                                        if (isTypeFirst.element) {
                                                            typeFirstButton.typeface = selectedFont
                                                            typeSecondButton.typeface = normalFont
                                                        } else {
                                                            typeFirstButton.typeface = normalFont
                                                            typeSecondButton.typeface = selectedFont
                                                        }
                                                        // From here on, each change in a group goes to a
                                                        // TypefaceCheckListener holding that group's Ref,
                                                        // the binding and both fonts. The order group's
                                                        // listener gets 0 and the type group's gets 1.
                                                        orderGroup.setOnCheckedChangeListener(
                                                            TypefaceCheckListener(isOrderFirst, binding, selectedFont, normalFont, 0)
                                                        )
                                                        typeGroup.setOnCheckedChangeListener(
                                                            TypefaceCheckListener(isTypeFirst, binding, selectedFont, normalFont, 1)
                                                        )
                                                        ViewUtils.setOnClick(
                                                            twDone,
                                                            SortDoneTapAction(dialog, isFolderSort, onSortSelected, isOrderFirst, isTypeFirst,
                                                                doneEventName, eventParams, screenName, callback)
                                                        )
                                                        // Cancel only dismisses: nothing is logged, and
                                                        // neither onSortSelected nor the callback is called.
                                                        ViewUtils.setOnClick(twCancel) { dialog.dismiss() }
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        missingId = 2131363482
                    }
                } else {
                    missingId = 2131363481
                }
            }
        }
    }
    val resName = inflate.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resName)
}

/**
 * Dispatches on the document's exact doc_type. Jpeg documents are turned into a PDF from their
 * page images on the IO dispatcher, and pdf documents go through processDocumentFiles with
 * PdfConvertCallback. Any other type does nothing. The jpeg path returns at once while the
 * coroutine keeps running inside the lifecycle scope.
 */
fun Context.handleDocumentOperation(
    document: MyDocument,
    activity: Activity,
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    getFileListForDocument: suspend (MyDocument) -> Any?,
    getSelectedFileListForDocument: suspend (MyDocument) -> Any?,
    deleteDocumentIfEmpty: suspend (MyDocument) -> Any?,
    insertPdfModel: Any?,
) {
    if (document.doc_type == "doc type jpeg") {
        val imgList = ArrayList<String>()
        lifecycleCoroutineScope.launch(Dispatchers.IO) {
            // As in processDocumentFiles, the first lambda gives the stored row and the second its files (the page
            // images).
            val stored = getFileListForDocument(document) as MyDocument? ?: document
            @Suppress("UNCHECKED_CAST")
            imgList.addAll((getSelectedFileListForDocument(stored) as List<File>?).orEmpty().map { it.path })
            // With no page images, the document is handed to deleteDocumentIfEmpty and no
            // conversion runs.
            if (imgList.isEmpty()) {
                deleteDocumentIfEmpty.invoke(document)
                return@launch
            }
            // convertImagesToPdf receives this Context, the original document rather than the
            // stored one, the collected paths and false.
            convertImagesToPdf(this@handleDocumentOperation, document, imgList, false)
        }
        return
    }
    if (document.doc_type == "doc type pdf") {
        // convertPdfDocument is processDocumentFiles (same shape): no copy (showSnackBar false), and the exported
        // file goes to the callback.
        processDocumentFiles(
            activity,
            document,
            lifecycleCoroutineScope,
            getFileListForDocument,
            getSelectedFileListForDocument,
            deleteDocumentIfEmpty,
            insertPdfModel,
            true,
            false,
            true,
            PdfConvertCallback(
                lifecycleCoroutineScope, activity, this,
                insertPdfModel
            )
        )
    }
}

/**
 * Builds the password sheet used when splitting, with the same watcher, visibility toggle and
 * cancel pattern as the other lock sheets. No dismiss listener is set on this sheet. The primary
 * button passes the ImageItem, the scope, the dialog and sytaFenClick to
 * DocumentActionClickListener.
 */
fun Activity.showSplitPasswordDialog(
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    pdfModel: ImageItem,
    sytaFenClick: (ImageItem, String) -> Unit,
    pFeatureName: String
) {
    val dialog = AppDialog(this, R.style.AppBottomSheet)
    val bindingSetPassword = TextFieldBinding.inflateForLock(layoutInflater)
    dialog.setContentView(bindingSetPassword.root)
    dialog.setCanceledOnTouchOutside(false)
    expandBottomSheet(bindingSetPassword.root.parent as View)
    EventsTree.logEvent("a_enter_password_popup_shown", mapOf("entry_point_name" to pFeatureName))
    val isPasswordVisible = Ref.BooleanRef()
    isPasswordVisible.element = false

    val setPasswordVisible =
        TaskRunnable(
            bindingSetPassword,
            4
        )
    val etPassword = bindingSetPassword.passwordEt
    // The TaskRunnable is posted on the password field, so it runs on the UI thread after this
    // setup has finished.
    etPassword.post(setPasswordVisible)
    val switchTintWatcher =
        SwitchTintWatcher(
            this,
            bindingSetPassword,
            2
        )
    etPassword.addTextChangedListener(switchTintWatcher)

    val passwordVisibilityToggle =
        PasswordVisibilityToggle(
            this,
            bindingSetPassword,
            isPasswordVisible
        )
    bindingSetPassword.iconImage.setOnClickListener(passwordVisibilityToggle)

    val from = "FromSplit"
    val isSelected = from == "FromSplit"
    val password = bindingSetPassword.buttonText

    // The button reads the button string followed by a count of one file in parentheses. The hint
    // is pdfModel.favDate as text, in bold, then a space and the lock text.
    if (isSelected) {
        password.text = getString(2131952875) + " (1 " + getString(R.string.file) + ")"
        val count = pdfModel.favDate.toString()
        val spannable = SpannableString(count + " " + getString(R.string.lock_text))
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            count.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        bindingSetPassword.hintText.text = spannable
    } else {
        password.text = getString(2131952875)
    }
    showKeyboardDelayed(etPassword)
    val passwordCancel =
        CancelClickListener(pFeatureName, dialog, 3)
    bindingSetPassword.secondaryText.setOnClickListener(passwordCancel)

    val passwordClick = DocumentActionClickListener(pFeatureName, bindingSetPassword, pdfModel,
        this, dialog, lifecycleCoroutineScope, sytaFenClick)
    bindingSetPassword.primaryText.setOnClickListener(passwordClick)

    // This overload only turns dragging off on the design_bottom_sheet container found through the
    // dialog. It runs after the view-based call made earlier and before show().
    expandBottomSheet(dialog)
    dialog.show()
}

/**
 * Builds the set-password sheet for an ImageItem. pFlag starts false and is shared by the lock
 * button and the dismiss listener. selectedPdfSingle and sytaFenCancelClick go to both the cancel
 * listener and the dismiss listener, so cancelling by button or by dismissal works from the same
 * inputs. Touching outside does not close the sheet.
 */
fun Activity.showSytaFenDialog(lifecycleCoroutineScope: LifecycleCoroutineScope, pdfModel: ImageItem, sytaFenClick: (ImageItem, String) -> Unit, selectedPdfSingle: Boolean, sytaFenCancelClick: (Boolean) -> Unit, pFeatureName: String) {
    val dialog = AppDialog(this, R.style.AppBottomSheet)
    val bindingSetPassword = TextFieldBinding.inflateForLock(layoutInflater)
    dialog.setContentView(bindingSetPassword.root)
    dialog.setCanceledOnTouchOutside(false)
    expandBottomSheet(bindingSetPassword.root.parent as View)
    EventsTree.logEvent("a_enter_password_popup_shown", mapOf("entry_point_name" to pFeatureName))
    val isPasswordVisible = Ref.BooleanRef()
    isPasswordVisible.element = false
    val pFlag = Ref.BooleanRef()
    pFlag.element = false
    val textWatcher =
        EditTextTintWatcher(this, bindingSetPassword, 0)
    val etPassword = bindingSetPassword.passwordEt
    etPassword.addTextChangedListener(textWatcher)

    val togglePasswordVisibility =
        PasswordVisibilityToggle2(
            isPasswordVisible,
            bindingSetPassword,
            this,
            1
        )

    bindingSetPassword.iconImage.setOnClickListener(togglePasswordVisibility)

    val passwordButtonText = getString(2131952057)
    bindingSetPassword.buttonText.text = passwordButtonText

    val passwordHint = getString(R.string.minimum_four_characters)
    bindingSetPassword.hintText.text = passwordHint
    showKeyboardDelayed(etPassword)
    val passwordCancel =
        PasswordPopupCancelListener(
            pFeatureName,
            dialog,
            selectedPdfSingle,
            sytaFenCancelClick,
            1
        )
    bindingSetPassword.secondaryText.setOnClickListener(passwordCancel)

    val lockButton =
        DocumentActionClickListener(pFeatureName, bindingSetPassword, pdfModel, this, pFlag, sytaFenClick, dialog)

    bindingSetPassword.primaryText.setOnClickListener(lockButton)

    val onDismissCancel =
        ConditionalDismissListener(selectedPdfSingle, pFlag, sytaFenCancelClick, 1)

    dialog.setOnDismissListener(onDismissCancel)

    expandBottomSheet(dialog)
    dialog.show()
}

/**
 * Despite its name, turns dragging off rather than changing the sheet's state. It finds the
 * Material design_bottom_sheet container in the dialog and sets isDraggable to false. A missing
 * container is logged at debug level and any exception is logged, so callers never see a failure.
 */
fun expandBottomSheet(dialog: AppDialog) {
    try {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable = false
        } else {
            Logger3.logger.d("bottomSheet is null")
        }
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

/**
 * Checks the trimmed name in a fixed order. Empty shows a toast. Equal to initialName dismisses
 * the dialog with no callback and no event. Invalid per isValidFileName shows a toast. Otherwise
 * the OK event is logged and onRenamed gets the trimmed name. Example: initial Scan and input Scan
 * with spaces around it trims to Scan and only dismisses, so an unchanged name is never validated.
 * The last branch does not dismiss the dialog itself.
 */
fun validateAndSubmitRename(
    activity: Activity,
    binding: ClearButtonHolder,
    initialName: String,
    screenName: String,
    onRenamed: (String) -> Unit,
    dialog: AppDialog?
) {
    val trim = (binding.nameField as EditText).text.toString().trim()
    when {
        trim.isEmpty() -> {
            activity.showToast(activity.getString(R.string.please_enter_name), true)
        }

        initialName == trim -> {
            dialog.dismissDialogIfAttached()
        }

        !FileNameUtils.isValidFileName(trim) -> {
            activity.showToast(activity.getString(R.string.title_shouldnot_have_special_characters), true)
        }

        else -> {
            EventsTree.logEvent("a_home_rename_popup_ok_tap", mapOf("screen_name" to screenName))
            onRenamed.invoke(trim)
        }
    }
}

/**
 * Builds the prompt variant of the password sheet. The visibility toggle sits on iconView and the
 * submit listener on buttonText, unlike the lock sheets' iconImage and primaryText, and no text
 * watcher is added. The submit listener gets pViewState, an empty Dialog holder, and context,
 * which falls back to this activity when null.
 */
fun Activity.showPasswordPromptDialog(
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    pdfModel: ImageItem,
    context: Context?,
    pFeatureName: String
) {
    val pViewState = Ref.ObjectRef<Dialog?>()
    val dialog = AppDialog(this, R.style.AppBottomSheet)
    val bindingSetPassword = TextFieldBinding.inflateForPrompt(layoutInflater)
    dialog.setContentView(bindingSetPassword.root)
    dialog.setCanceledOnTouchOutside(false)
    expandBottomSheet(bindingSetPassword.root.parent as View)
    EventsTree.logEvent("a_enter_password_popup_shown", mapOf("entry_point_name" to pFeatureName))

    val hintText = getString(2131952057)
    bindingSetPassword.hintText.text = hintText
    val isPasswordVisible = Ref.BooleanRef()
    isPasswordVisible.element = false

    val passwordVisibilityToggle =
        PasswordVisibilityToggle2(
            isPasswordVisible,
            bindingSetPassword,
            this,
            12
        )
    bindingSetPassword.iconView.setOnClickListener(passwordVisibilityToggle)

    val etPassword = bindingSetPassword.passwordEt

    showKeyboardDelayed(etPassword)
    val passwordCancel = CancelClickListener(pFeatureName, dialog, 0)
    bindingSetPassword.secondaryText.setOnClickListener(passwordCancel)

    val buttonText =
        PasswordEntryClickListener2(pFeatureName, bindingSetPassword, pdfModel, this, pViewState, dialog,
            lifecycleCoroutineScope, context ?: this)

    bindingSetPassword.buttonText.setOnClickListener(buttonText)

    dialog.show()
}


/**
 * Only LIFETIME gets the lifetime label; null and every other plan get the free-trial label.
 */
fun getPlanLabel(context: Context, plan: OfferBillingPlan?): String {
    return if (plan == OfferBillingPlan.LIFETIME) context.getString(R.string.lifetime_label)
    else context.getString(R.string.free_trial_label)
}

/**
 * Turns the first occurrence of each given phrase in the current text into a clickable span that
 * runs its action. Example: the text Read Terms and Privacy with the link Terms gives a span over
 * 5 until 10. A phrase that is not found is sent to Crashlytics as a log line and skipped.
 * LinkMovementMethod is set so the spans receive taps, and the text is replaced with the spanned
 * copy. Both Exceptions and Errors are recorded to Crashlytics and not rethrown.
 */
fun TextView.setClickableLinks(vararg links: Pair<String, () -> Unit>) {
    try {
        val spannable = SpannableString(this.text)
        for (link in links) {
            val clickable = ClickableLinkSpan(link.first to View.OnClickListener { link.second() })
            // Each search runs on the current text, while the spans go on the copy made before the
            // loop. The text is not changed inside the loop, so the positions found match the
            // copy.
            val startIndex = this.text.toString().indexOf(link.first)
            if (startIndex != -1) {
                spannable.setSpan(
                    clickable,
                    startIndex,
                    startIndex + link.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                val text2 = this.text
                FirebaseCrashlytics.getInstance().log("Link '${link.first}' not found in '$text2'")
            }
        }
        this.movementMethod = LinkMovementMethod.getInstance()
        this.setText(spannable, TextView.BufferType.SPANNABLE)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    } catch (th: Error) {
        FirebaseCrashlytics.getInstance().recordException(th)
    }
}

/**
 * Gives the cancel and dismiss listeners variant 0 instead of 1, and the watcher variant 1 instead
 * of 0. pFlag starts false and is shared by the lock button and the dismiss listener.
 */
fun Activity.showSytaFenForFileDialog(inputFilePath: String, sytaFenClick: (String) -> Unit, selectedPdfSingle: Boolean, sytaFenCancelClick: (Boolean) -> Unit, pFeatureName: String) {

    val dialog = AppDialog(this, R.style.AppBottomSheet)
    val bindingSetPassword = TextFieldBinding.inflateForLock(layoutInflater)
    dialog.setContentView(bindingSetPassword.root)
    dialog.setCanceledOnTouchOutside(false)
    expandBottomSheet(bindingSetPassword.root.parent as View)
    EventsTree.logEvent("a_enter_password_popup_shown", mapOf("entry_point_name" to pFeatureName))

    val isPasswordVisible = Ref.BooleanRef()
    isPasswordVisible.element = false
    val pFlag = Ref.BooleanRef()
    pFlag.element = false
    val textWatcher =
        EditTextTintWatcher(this, bindingSetPassword, 1)
    val etPassword = bindingSetPassword.passwordEt
    etPassword.addTextChangedListener(textWatcher)

    val togglePasswordVisibility =
        PasswordVisibilityToggle2(
            isPasswordVisible,
            bindingSetPassword,
            this,
            0
        )

    bindingSetPassword.iconImage.setOnClickListener(togglePasswordVisibility)

    val passwordButtonText = getString(2131952057)
    bindingSetPassword.buttonText.text = passwordButtonText

    val passwordHint = getString(R.string.minimum_four_characters)
    bindingSetPassword.hintText.text = passwordHint
    showKeyboardDelayed(etPassword)
    val passwordCancel =
        PasswordPopupCancelListener(
            pFeatureName,
            dialog,
            selectedPdfSingle,
            sytaFenCancelClick,
            0
        )
    bindingSetPassword.secondaryText.setOnClickListener(passwordCancel)
    // This variant takes a file path instead of an ImageItem, and otherwise matches
    // showSytaFenDialog.
    val lockButton = DocumentActionClickListener(pFeatureName, bindingSetPassword, this,
        inputFilePath, pFlag, sytaFenClick, dialog)
    bindingSetPassword.primaryText.setOnClickListener(lockButton)

    val onDismissCancel =
        ConditionalDismissListener(selectedPdfSingle, pFlag, sytaFenCancelClick, 0)

    dialog.setOnDismissListener(onDismissCancel)

    expandBottomSheet(dialog)
    dialog.show()
}

/**
 * Builds the exit sheet after checking each required view, and throws with the first missing id as
 * the other sheets do. Tapping tapToExit runs DismissAction with the dialog and the callback.
 */
fun HomeActivity.showExitDialog(callback: HomeActivityCallback?) {
    val dialog = AppDialog(this, R.style.BottomSheetDialogThemeRounded)
    val inflate = layoutInflater.inflate(2131558621, null, false)
    var missingId = 2131361896
    if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, 2131361896) != null) {
        missingId = 2131362453
        val divider = ViewBindings.findChildViewById<View>(inflate, 2131362453)
        if (divider != null) {
            missingId = 2131362560
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(inflate, 2131362560)
            if (adContainer != null) {
                missingId = 2131362813
                val loadingView = ViewBindings.findChildViewById<View>(inflate, 2131362813)
                if (loadingView != null) {
                    AdLoadingBinding.bind(loadingView)
                    val root = inflate as NestedScrollView
                    missingId = 2131363526
                    if (ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131363526) != null) {
                        missingId = 2131363544
                        if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, 2131363544) != null) {
                            missingId = 2131363685
                            if (ViewBindings.findChildViewById<ShimmerFrameLayout>(inflate, 2131363685) != null) {
                                missingId = 2131363838
                                val tapToExit = ViewBindings.findChildViewById<TextView>(inflate, 2131363838)
                                if (tapToExit != null) {
                                    ExitDialogBinding(root, divider, adContainer, tapToExit)
                                    dialog.setContentView(root)
                                    expandBottomSheet(root.parent as View)
                                    dialog.setCanceledOnTouchOutside(true)
                                    val adConfig = AdConfigManager.NATIVE_HOME
                                    adConfig.config.setNativeAdLayout(2131558735)
                                    // The native ad is requested into adContainer before show(),
                                    // after the layout to use is set on the NATIVE_HOME config.
                                    AdsManagerX.showNativeAd(adConfig, adContainer)
                                    dialog.show()
                                    ViewUtils.setOnClick(tapToExit, DismissAction(18, dialog, callback))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    val resName = inflate.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resName)
}

/**
 * Shows the discount popup, which neither Back nor a touch outside can cancel. The key listener
 * and the close icon both get onClose. The title comes from subType's ordinal 0 to 3. Any other
 * ordinal throws, and the outer catch logs it, so no dialog is shown. The upgrade text shows the
 * offer count when it is above zero and the free-trial label otherwise.
 */
fun Context.showDiscountDialog(subType: PlanType, offerCount: Int, actualPrice: String?, discountedPrice: String?, offerMessage: String, sourceScreen: String, onUpgrade: (() -> Unit)?, onClose: (() -> Unit)?) {
    val dialogBuilder = DialogBuilder(this, R.style.IOSDialog)
    val binding = DiscountBinding.inflate(LayoutInflater.from(this), null)
    val discountedAmountOneTv = binding.discountedAmountOneTv
    val actualAmountOneTv = binding.actualAmountOneTv
    val upgradeTv = binding.upgradeTv as ShimmerSweepButton
    try {
        dialogBuilder.setView(binding.root)
        val discountDialog = dialogBuilder.create()
        discountDialog.setCanceledOnTouchOutside(false)
        discountDialog.setCancelable(false)

        // The shown event is logged before the title lookup, so it is logged even if that lookup
        // throws and the popup never appears.
        EventsTree.logEvent("a_iap_popup_shown", mapOf("screen_name" to sourceScreen, "popup_name" to "show_discount_dialog"))
        discountDialog.setOnKeyListener(DiscountKeyListener(onClose, discountDialog))
        val titleRes = when (subType.ordinal) {
            0 -> 2131953650
            1 -> 2131952591
            2 -> 2131953676
            3 -> 2131952836
            else -> throw NoWhenBranchMatchedException()
        }
        (binding.titleTv as TextView).text = getString(titleRes)
        // The upgrade button gets its shimmer, started once it has been laid out, and a pulse
        // animation before its click handler is set.
        upgradeTv.startShimmerWhenLaidOut()
        applyPulseAnimation(upgradeTv)
        binding.closeIv.setOnClickListener(DialogCloseClickListener(onClose, discountDialog))
        upgradeTv.setOnClickListener(ClickDispatcher(3, onUpgrade))
        if (offerCount > 0) {
            upgradeTv.text = getString(R.string.claim_offer_text, offerCount.toString())
        } else {
            upgradeTv.text = getString(R.string.free_trial_label)
        }

        // offerMessage appears only when an actual price exists. The price is split at the first
        // dot, or else the first comma, into a whole part and a fraction that includes the
        // separator. Example: $12.99 shows $12 and .99, and $12.00 hides the fraction view. 12,50
        // € shows 12 and ,50 €, since everything after the separator is kept. 1,299.00 splits at
        // the dot, giving 1,299 with the fraction hidden. A price with neither separator goes
        // whole into the first view.
        if (!actualPrice.isNullOrEmpty()) {
            binding.offerTv.text = offerMessage
            Log.e("Utils", "showDiscountDialog: actualPrice = $actualPrice")
            val actualAmountTwoTv = binding.actualAmountTwoTv
            try {
                if (actualPrice.contains(".")) {
                    actualAmountOneTv.text = actualPrice.substringBefore(".")
                    val decimalPart = actualPrice.substringAfter(".")
                    if (decimalPart != "00") {
                        actualAmountTwoTv.text = ".$decimalPart"
                        ViewUtils.show(actualAmountTwoTv)
                    } else {
                        ViewUtils.gone(actualAmountTwoTv)
                    }
                } else if (actualPrice.contains(",")) {
                    actualAmountOneTv.text = actualPrice.substringBefore(",")
                    val decimalPart = actualPrice.substringAfter(",")
                    if (decimalPart != "00") {
                        actualAmountTwoTv.text = ",$decimalPart"
                        ViewUtils.show(actualAmountTwoTv)
                    } else {
                        ViewUtils.gone(actualAmountTwoTv)
                    }
                } else {
                    actualAmountOneTv.text = actualPrice
                }
            } catch (e: Exception) {
                Log.e("none", "showDiscountDialog: " + e.message)
                actualAmountOneTv.text = actualPrice
            }
        }

        // The discounted price is split by the same rule into its own pair of views.
        if (!discountedPrice.isNullOrEmpty()) {
            Log.e("Utils", "showDiscountDialog: discountedPrice = $discountedPrice")
            val discountedAmountTwoTv = binding.discountedAmountTwoTv
            try {
                if (discountedPrice.contains(".")) {
                    discountedAmountOneTv.text = discountedPrice.substringBefore(".")
                    val decimalPart = discountedPrice.substringAfter(".")
                    if (decimalPart != "00") {
                        discountedAmountTwoTv.text = ".$decimalPart"
                        ViewUtils.show(discountedAmountTwoTv)
                    } else {
                        ViewUtils.gone(discountedAmountTwoTv)
                    }
                } else if (discountedPrice.contains(",")) {
                    discountedAmountOneTv.text = discountedPrice.substringBefore(",")
                    val decimalPart = discountedPrice.substringAfter(",")
                    if (decimalPart != "00") {
                        discountedAmountTwoTv.text = ",$decimalPart"
                        ViewUtils.show(discountedAmountTwoTv)
                    } else {
                        ViewUtils.gone(discountedAmountTwoTv)
                    }
                } else {
                    discountedAmountOneTv.text = discountedPrice
                }
            } catch (e: Exception) {
                Log.e("none", "showDiscountDialog: " + e.message)
                discountedAmountOneTv.text = discountedPrice
            }
        }

        // The saving compares the discounted price with the actual one through
        // calculateMonthlySavePercentage; for example, $20.00 and $15.00 give 25%. A missing or
        // unparseable price gives the bare % sign, so the saving text then shows only the sign.
        binding.savingTv.text = getString(R.string.saving_text, calculateMonthlySavePercentage(actualPrice, discountedPrice))
        discountDialog.show()
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}
