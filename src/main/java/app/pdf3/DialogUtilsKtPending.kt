/*
 * Builds and shows several popups as extension functions: a one-time purchase offer, the home
 * rate-us bottom sheet and a document rename sheet, and it also routes a document to image-to-PDF
 * conversion or PDF processing by its type. Each popup creates its dialog, binds the views, hands
 * the dialog and binding to small listener and runnable objects that do the button work, and shows
 * the dialog last. In the rate-us sheet, the timed runnables and the rating listener share one
 * Ref.BooleanRef and one view holder, so they act on the same state. The JvmName and
 * JvmMultifileClass annotations join these top-level functions into one Java facade class,
 * DialogUtilsKt, together with other files that carry the same name.
 */
@file:JvmName("DialogUtilsKt")
@file:JvmMultifileClass

package app.pdf3

import android.app.Activity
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
import app.util3.AppUtils as FileNameUtils
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.utils.ShimmerSweepButton
import com.hm.admanagerx.d_2
import com.willy.ratingbar.ScaleRatingBar
import app.util8.ViewUtils
import app.util9.ClearButtonHolder
import app.util.showToast
import app.ui.binding.ActivityBinding
import app.ui.binding.TextFieldBinding
import app.ui.binding.TextFieldBinding as EditTextBinding
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import androidx.appcompat.app.AlertDialog as CompatAlertDialog
import app.ui.price.PriceTextBinding
import app.ui.bind.ViewStateHolder
import app.ui.include.IncludeBinding
import app.ui.checkbox.CheckboxBinding
import app.ui.sheets.DiscountBinding
import app.ui.exit.ExitDialogBinding
import app.iap.OfferBillingPlan
import app.actions.DismissAction
import app.actions.ConfirmAction
import app.actions.CancelAction
import app.reader.DismissCallback
import app.handlers.ClickHandler
import app.filter.ClickActionListener
import app.filter.DiscardPopupClick
import app.filter.DialogDismissHandler
import app.filter.ClickDispatcher
import app.ripple.TaskRunnable
import app.merge.ui.MultiActionRunnable
import app.callbacks.ViewClickListener
import app.events3.MultiCallback
import app.home.HomeActivityCallback
import app.documents5.DocumentViewModel
import app.viewmodel.MainDocsViewModel
import app.search.SearchTextWatcher
import app.search.ClearTextClickListener
import app.search.DismissClickListener
import app.document.FileActionCallback
import app.colors.ColorClickListener
import app.palette.SelectedColorProvider
import app.anim.ButtonAnimator
import app.shimmer.ShimmerSetup
import app.ads2.ToolbarBinding
import app.ads2.ToolbarBinding2
import app.common.AppUtils
import app.common.AdLoadingBinding

/**
 * The receiver must be an Activity. Any other Context fails the cast, the failure is logged, and
 * no dialog is shown.
 */
fun Context.showOneTimePurchaseDialog(oneTimePurchasePrice: String, onConfirm: (() -> Unit)?) {
    // The whole build sits inside the try, so a failed inflate or a failed view cast is logged in
    // the same way as a failed show.
    try {
        // DialogBuilder is the imported alias of AlertDialog.Builder, themed with
        // R.style.DialogTheme.
        val dialogBuilder = DialogBuilder(this, R.style.DialogTheme)
        val binding = ActivityBinding.inflate(LayoutInflater.from(this))
        // Because the dialog is not cancelable, the back button does not close it, so the close
        // icon wired below is its exit.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(binding.root as ConstraintLayout)
        val dialog: Dialog = dialogBuilder.create()
        (this as Activity).setFinishOnTouchOutside(true)
        // Two casts happen here, the price layout to PriceTextBinding and its text to
        // AppCompatTextView, and a wrong type throws ClassCastException into the catch below.
        val priceText: TextView = (binding.priceLayout as PriceTextBinding).priceText as AppCompatTextView
        // The localized string is expected to hold one placeholder for the price text.
        priceText.text = String.format(getString(R.string.get_one_time_purchase_without_any_ads), oneTimePurchasePrice)
        // The close icon is the only control given a listener in this dialog, and DismissAction
        // with kind 19 holds both the dialog and onConfirm.
        ViewUtils.setOnClick(binding.ivCloseInapp as ImageView, DismissAction(dialog, onConfirm, 19))

        // The dialog is created before any binding work and is shown only after the text and the
        // listener are set.
        dialog.show()
    } catch (e: Exception) {
        // Every exception ends here, and the caller gets no result or signal that the dialog was
        // not shown.
        Logger3.logger.e(e)
    }
}




/**
 * Binds the rate-us layout by looking up each required child view, and the first one missing ends
 * in a NullPointerException that names it. preferences and editor go only to the confirm action,
 * and callback goes only to the tap-to-exit action.
 */
fun HomeActivity.showHomeRateUsDialog(
    preferences: SharedPreferences,
    editor: SharedPreferences.Editor,
    callback: HomeActivityCallback?
) {
    // The runnable posted for the end of the schedule and the rating listener both get this same
    // ref, so a change one makes is seen by the other.
    val isAutoRating = Ref.BooleanRef()
    isAutoRating.element = true
    // AppDialog takes the rounded bottom-sheet theme.
    val createDialog = AppDialog(this, R.style.BottomSheetDialogThemeRounded)
    // Inflated with no parent and without attaching, so the root has no parent until
    // setContentView gives it one.
    val inflate = layoutInflater.inflate(R.layout.rate_us_dialog_layout_t, null, false)
    // missingId is set to each id just before that id is looked up, so when a lookup returns null,
    // the id left here is the one reported at the end. For example, if only the second lookup
    // fails, the error names 2131361896.
    var missingId = 2131361864
    // Some views are only checked for presence and are not kept, yet the layout must still contain
    // them or the sheet is not shown.
    if (ViewBindings.findChildViewById<LinearLayout>(inflate, 2131361864) != null) {
        missingId = 2131361896
        if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, 2131361896) != null) {
            missingId = 2131362560
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(inflate, 2131362560)
            if (adContainer != null) {
                missingId = 2131362747
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131362747) != null) {
                    missingId = 2131362753
                    if (ViewBindings.findChildViewById<ImageView>(inflate, 2131362753) != null) {
                        // The root is cast rather than looked up, so a root that is not a
                        // NestedScrollView throws ClassCastException instead of the missing-view
                        // error.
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
                                            missingId = 2131363838
                                            val tapToExit = ViewBindings.findChildViewById<TextView>(inflate, 2131363838)
                                            if (tapToExit != null) {
                                                missingId = 2131364391
                                                val sOne = ViewBindings.findChildViewById<TextView>(inflate, 2131364391)
                                                if (sOne != null) {
                                                    missingId = 2131364392
                                                    val sTwo = ViewBindings.findChildViewById<TextView>(inflate, 2131364392)
                                                    if (sTwo != null) {
                                                        missingId = 2131364419
                                                        if (ViewBindings.findChildViewById<TextView>(inflate, 2131364419) != null) {
                                                            // The holder gathers the eight kept views, and every
                                                            // runnable and listener below gets this same
                                                            // instance.
                                                            val n = ClearButtonHolder(
                                                                root,
                                                                adContainer,
                                                                rateusParent,
                                                                ratingStatic,
                                                                ratingbarMain,
                                                                tapToExit,
                                                                sOne,
                                                                sTwo
                                                            )
                                                            // The content must be set before the next line,
                                                            // because the root has a parent only after
                                                            // setContentView.
                                                            createDialog.setContentView(root)
                                                            // The parent here is the container that the dialog
                                                            // placed the root in, and it is the view handed to
                                                            // expandBottomSheet.
                                                            val parent: View = root.parent as View
                                                            expandBottomSheet(parent)
                                                            // Tapping outside the sheet closes it.
                                                            createDialog.setCanceledOnTouchOutside(
                                                                true
                                                            )
                                                            // The native ad layout is set on the shared config
                                                            // before showNativeAd renders into adContainer.
                                                            val adConfig = d_2.e
                                                            adConfig.b.setNativeAdLayout(R.layout.native_ad_small_dark_2_t)
                                                            AdsManagerX.showNativeAd(adConfig, adContainer)
                                                            // The rating starts at zero and the confirm row
                                                            // starts disabled, so the timed steps begin from an
                                                            // empty bar.
                                                            ratingbarMain.rating = 0.0f
                                                            rateusParent.isEnabled = false
                                                            // The confirm row is tinted and disabled until the
                                                            // rating changes it.
                                                            rateusParent.backgroundTintList =
                                                                ContextCompat.getColorStateList(
                                                                    this,
                                                                    R.color.black10
                                                                )
                                                            // The prompt text is read from resources on the
                                                            // activity.
                                                            ratingStatic.text =
                                                                resources.getString(
                                                                    R.string.how_much_do_you_love_our_app
                                                                )
                                                            // Showing happens before the runnables are posted,
                                                            // so each delay counts from roughly the moment the
                                                            // sheet appears.
                                                            createDialog.show()

                                                            // Same schedule as the other rate dialog: steps 0 to
                                                            // 4 at 140, 280, 420, 560 and 700 ms, then the final
                                                            // runnable at 1000 ms.
                                                            Handler(Looper.getMainLooper()).postDelayed(
                                                                RatingSetter(
                                                                    n,
                                                                    0
                                                                ), 840 / 6L
                                                            )
                                                            // Each step posts on a new Handler on the main
                                                            // looper. Nothing in this function removes these
                                                            // runnables, so they run on schedule even if the
                                                            // sheet was closed before then.
                                                            Handler(Looper.getMainLooper()).postDelayed(
                                                                RatingSetter(
                                                                    n,
                                                                    1
                                                                ), 1680 / 6L
                                                            )
                                                            Handler(Looper.getMainLooper()).postDelayed(
                                                                RatingSetter(
                                                                    n,
                                                                    2
                                                                ), 2520 / 6L
                                                            )
                                                            Handler(Looper.getMainLooper()).postDelayed(
                                                                RatingSetter(
                                                                    n,
                                                                    3
                                                                ), 3360 / 6L
                                                            )
                                                            Handler(Looper.getMainLooper()).postDelayed(
                                                                RatingSetter(
                                                                    n,
                                                                    4
                                                                ), 4200 / 6L
                                                            )
                                                            // The last runnable gets isAutoRating together with
                                                            // the views, so it sees the value of the flag at the
                                                            // moment it runs, including any change the rating
                                                            // listener made first.
                                                            Handler(Looper.getMainLooper())
                                                                .postDelayed(
                                                                    DispatchRunnable(
                                                                        0,
                                                                        isAutoRating,
                                                                        n
                                                                    ), 6000 / 6L
                                                                )
                                                            // The rating listener, kind 4 of MultiCallback,
                                                            // shares isAutoRating, the views and the activity
                                                            // with the timed runnables.
                                                            ratingbarMain.setOnRatingChangeListener(
                                                                MultiCallback(
                                                                    isAutoRating, n, this,
                                                                    4
                                                                )
                                                            )
                                                            // Confirming gets the views, the activity, both
                                                            // preference objects and the dialog, so that action
                                                            // can read the rating, write preferences and close
                                                            // the sheet.
                                                            ViewUtils.setOnClick(
                                                                rateusParent,
                                                                DialogConfirmAction(n, this, preferences, editor, createDialog, 0)
                                                            )
                                                            // In this layout, the "tap to exit" text is the only
                                                            // dismiss control wired here.
                                                            ViewUtils.setOnClick(tapToExit, DismissAction(16, createDialog, callback))

                                                            // Returning here skips the throw below, which is
                                                            // reached only when a lookup has failed.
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
    // getResourceName turns the numeric id into its resource name, so the error message names the
    // view that was not found.
    val resName = inflate.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resName)
}

/**
 * The new title can be submitted in two ways, the keyboard action and the confirm button, and both
 * get the same document, dialog, view model and onRenamed.
 */
fun Activity.showRenameDocumentDialog(pMyDoc: MyDocument, pViewModel: DocumentViewModel, pFeatureName: String = "", onRenamed: ((MyDocument, String) -> Unit)?) {
    // Both values are declared before the try so they stay usable after it, and the try only
    // assigns them.
    val dialog: AppDialog
    val bind: ClearButtonHolder
    // If the dialog or binding cannot be created, the failure is logged and nothing is shown.
    try {
        dialog = AppDialog(this, R.style.AppBottomSheet)
        bind = ClearButtonHolder.inflateRename(layoutInflater)
    } catch (e1: Exception) {
        Logger3.logger.e(e1)
        return
    }

    // These casts sit outside both try blocks, so a root or name field of another type throws to
    // the caller instead of being logged.
    val content = bind.root as ConstraintLayout
    val nameEdit = bind.nameField as EditText

    try {
        dialog.setContentView(content)
        // The parent is read after setContentView, once the dialog has placed the content.
        expandBottomSheet(content.parent as View)

        // The shown event is only logged when a feature name is given. The default "" skips it.
        if (pFeatureName.isNotEmpty()) {
            EventsTree.logEvent("a_final_result_rename_popup_shown", mapOf("feature_name" to pFeatureName))
        }

        // The watcher and the clear button get the whole holder, with kinds 2 and 3 selecting what
        // each does.
        nameEdit.addTextChangedListener(SearchTextWatcher(bind, 2))

        (bind.crossButton as ImageView).setOnClickListener(
            ClearTextClickListener(
                bind, 3))

        // The keyboard request is made before the title is set and focus is requested, so it does
        // not wait for those steps.
        showKeyboardDelayed(nameEdit)

        nameEdit.setText(pMyDoc.doc_title)
        nameEdit.requestFocus()
        // selectAll runs after setText, so the whole current title is selected and typing replaces
        // it.
        nameEdit.selectAll()

        // The editor action listener gets the same document, dialog, view model and callback as
        // the confirm button, plus the field itself.
        nameEdit.setOnEditorActionListener(RenameEditorActionListener2(nameEdit, this, pMyDoc, dialog, pViewModel, onRenamed, bind))

        (bind.cancelButton as TextView).setOnClickListener(CancelClickListener(pFeatureName, dialog, 4))

        (bind.confirmButton as TextView).setOnClickListener(DocumentActionClickListener(pFeatureName, bind, this, pMyDoc, dialog, pViewModel, onRenamed))

        // The dialog is shown only after the text, the focus and all listeners are in place.
        dialog.show()
    } catch (e1: Exception) {
        Logger3.logger.e(e1)
    }
}


/**
 * The receiver Context is what the image branch converts with. activity, scope and docsViewModel
 * reach only the PDF branch, through PdfExportCallback.
 */
fun Context.handleDocumentAction(pMyDoc: MyDocument, mViewModel: DocumentViewModel, docsViewModel: MainDocsViewModel, activity: Activity, scope: LifecycleCoroutineScope, isNewImported: Boolean = false, shouldEncrypt: Boolean = true) {
    // Image documents are converted on the IO dispatcher. isNew is set on the document just before
    // conversion.
    if (pMyDoc.doc_type == "doc type jpeg") {
        // The list is filled inside the coroutine, off the calling thread.
        val imgList = ArrayList<String>()
        // The launch uses the view model's scope and not the lifecycle scope passed in, so the
        // conversion ends when that view model is cleared and not when the activity is destroyed.
        mViewModel.viewModelScope.launch(Dispatchers.IO) {
            imgList.addAll(mViewModel.getImagePaths(pMyDoc))
            // isNew is set on the same document object that is then handed to the converter.
            pMyDoc.isNew = isNewImported
            PdfUtils2.convertImagesToPdf(this@handleDocumentAction, pMyDoc, imgList, shouldEncrypt)
        }
        // Returning here stops the PDF check from running for an image document.
        return
    }
    // Only "doc type pdf" and "doc type jpeg" are handled. Any other type does nothing.
    if (pMyDoc.doc_type == "doc type pdf") {
        // The callback receives the scope, the activity, the imported flag, this context and the
        // docs view model, so the follow-up work after processing can use them.
        PdfUtils2.processPdfDocument(
            activity,
            pMyDoc,
            mViewModel,
            shouldEncrypt,
            false,
            PdfExportCallback(scope, activity, isNewImported, this, docsViewModel)
        )
    }
}

