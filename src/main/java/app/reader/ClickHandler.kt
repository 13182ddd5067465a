/*
 * Handles clicks for several unrelated screens through one View.OnClickListener, where the integer
 * branch picks the behaviour and decides what the three untyped values hold. Each arm casts
 * primary, secondary and tertiary to the types it needs, so pairing a branch with the wrong
 * objects throws ClassCastException on the first click. The merge arms check a typed file name,
 * build a PDF path and start a merge task on an IO coroutine. The password arms flip a shared
 * Ref.BooleanRef on every click to show or hide the field. Other arms run a confirmed action,
 * forward a watermark choice, or report a discard, and then close the dialog or popup that held
 * the button.
 */
package app.reader

import androidx.appcompat.app.AlertDialog
import app.pdf3.documentTypeToKey
import app.analytics.AnalyticsHelper
import app.util9.ExpressionUtils
import app.util8.ViewUtils
import app.ui.AppUtils
import app.util3.AppUtils as FileNameUtils
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.TextFieldBinding
import app.model.ImageItem
import app.pdf.list.FolderViewHolder
import app.pdf.list.MultiViewAdapter
import app.filter.FilterFragment
import app.watermark2.FontFamily
import app.watermark2.FontSelected
import app.watermark2.PositionSelected
import app.watermark2.WatermarkPosition
import app.editor.action.WatermarkFontSelected
import app.editor.action.WatermarkPositionSelected
import ads.ActionDispatcher2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.InputType
import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber
import app.task.AppDialog
import app.merge.callbacks2.MergePdfsTask
import app.merge.ui.MergePdfsTask as MergeFilesTask
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Click listener shared by several screens; [branch] selects which behaviour runs
 * and how [primary], [secondary] and [tertiary] are interpreted.
 */
class ClickHandler(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val branch: Int,
) : View.OnClickListener {

    /**
     * Reorders its arguments to fit branch 15: the BooleanRef becomes primary, the callback
     * secondary and the dialog tertiary. Because the ref object itself is stored, the callback
     * later gets whatever value the ref holds at click time, not at construction.
     */
    constructor(
        callback: Function1<Boolean, Unit>,
        state: Ref.BooleanRef,
        dialog: AlertDialog,
    ) : this(state, callback, dialog, 15)

    /**
     * Returns nothing. Each arm reads its inputs fresh on every click, so mutable objects passed
     * in, such as a BooleanRef or a binding, reflect their current state. A value not listed in
     * any arm falls to the final else and is handled as a lock-search password toggle.
     */
    override fun onClick(view: View) {
        when (branch) {
            2 -> {
                val binding = primary as EditTextBinding
                val activity = secondary as MergePdfActivity
                val input = AnalyticsHelper.getText(binding.passwordEt)
                // Checks run in order and only the first failure shows a toast. An empty name gets
                // the please-enter message rather than the invalid one. A name longer than 200
                // characters is rejected only after it passes isValidFileName, and it gets the
                // same invalid message.
                when {
                    input.length == 0 -> AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.please_enter_file_name),
                        true
                    )

                    !FileNameUtils.isValidFileName(input) -> AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.invalid_file_name),
                        true
                    )

                    input.length > 200 -> AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.invalid_file_name),
                        true
                    )

                    else -> {
                        HomeActivity.firstLaunchPending = false
                        // The merge folder is created on demand. mkdirs also creates the missing
                        // parent directories under the storage root.
                        val folder = File(Environment.getExternalStorageDirectory(), "Pdf Scanner/Merge")
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        // The typed name becomes the base name, so "report" maps to Pdf
                        // Scanner/Merge/report.pdf. An existing file with that name is never
                        // overwritten: the toast appears and the dialog stays open so the user can
                        // type another name.
                        val file = File(folder, "$input.pdf")
                        Timber.d("mergeFilePath: " + file.path)
                        if (file.exists()) {
                            AppUtils.showCustomToast(activity, activity.getString(R.string.file_name_already_exists), true)
                        } else {
                            // The continue event is logged only after the name has passed every
                            // check and the target file is known not to exist. Its entry point
                            // comes from the activity's mergeSource.
                            AnalyticsHelper.logEvent(
                                "entry_point_name",
                                activity.mergeSource,
                                EventsTree.Companion,
                                "a_merge_pdf_screen_continue_ok_tap"
                            )
                            (tertiary as AppDialog).dismissDialogIfAttached()
                            // The smart-loading flag is set only when the activity's folderName
                            // counts as an internal viewer source. Otherwise it keeps its current
                            // value.
                            if (PdfHelper.isInternalViewerSource(activity.folderName)) {
                                app.util6.AppUtils.setSmartLoadingBool(true)
                            }
                            Log.e(
                                "TAG", "startMergingPdf"
                            )
                            // This catch only covers checking the file and launching the
                            // coroutine. launch returns at once, so an exception thrown later
                            // inside MergeFilesTask.run is not caught here.
                            try {
                                if (file.exists()) {
                                    AppUtils.showCustomToast(
                                        activity,
                                        activity.getString(R.string.file_name_already_exists),
                                        true
                                    )
                                } else {
                                    // A fresh scope on Dispatchers.IO runs the merge off the main
                                    // thread, and the click returns before the merge starts. The
                                    // scope is not tied to the activity's lifecycle, so the work
                                    // is not cancelled when the screen closes.
                                    CoroutineScope(Dispatchers.IO).launch { MergeFilesTask(activity, file).run() }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            3 -> {
                val binding = primary as EditTextBinding
                // Follows the same name checks as branch 2, but the storage folder and the point
                // at which the event is logged are different.
                val activity = secondary as MergeWithoutAllFilesActivity
                val input = AnalyticsHelper.getText(binding.passwordEt)
                when {
                    input.length == 0 -> AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.please_enter_file_name),
                        true
                    )

                    !FileNameUtils.isValidFileName(input) -> AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.invalid_file_name),
                        true
                    )

                    input.length > 200 -> AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.invalid_file_name),
                        true
                    )

                    else -> {
                        // Unlike branch 2, the event is logged as soon as the name passes
                        // validation. It is therefore recorded even when the target file turns out
                        // to exist already.
                        AnalyticsHelper.logEvent(
                            "entry_point_name",
                            activity.entryPointName,
                            EventsTree.Companion,
                            "a_merge_pdf_screen_continue_ok_tap"
                        )
                        HomeActivity.firstLaunchPending = false
                        // When PdfHelper.isAndroidROrNewer() is true, the file goes into the
                        // app-specific external files directory. Otherwise it goes into the shared
                        // Pdf Scanner/Merge folder used by branch 2.
                        val folder = if (PdfHelper.isAndroidROrNewer()) {
                            File(activity.getExternalFilesDir(null), "PDF Scanner/.images")
                        } else {
                            File(Environment.getExternalStorageDirectory(), "Pdf Scanner/Merge")
                        }
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        val file = File(folder, "$input.pdf")
                        Timber.d("mergeFilePath: " + file.path)
                        if (file.exists()) {
                            AppUtils.showCustomToast(activity, activity.getString(R.string.file_name_already_exists), true)
                        } else {
                            (tertiary as AppDialog).dismissDialogIfAttached()
                            try {
                                if (file.exists()) {
                                    AppUtils.showCustomToast(
                                        activity,
                                        activity.getString(R.string.file_name_already_exists),
                                        true
                                    )
                                } else {
                                    // The task is created on an IO coroutine, so the click handler
                                    // returns without waiting for it.
                                    CoroutineScope(Dispatchers.IO).launch { MergePdfsTask(activity, file) }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            // Forwards a tap on the item's cross control to the adapter's callback. It passes the
            // item, the holder's position as of the last layout pass, and the fixed tag "Cross".
            // The cast on adapterOnClick is unchecked, so a callback with other parameter types
            // fails only when it is invoked.
            4 -> {
                ((primary as MultiViewAdapter).adapterOnClick as Function3<ImageItem, Int, String, Unit>).invoke(
                    secondary as ImageItem,
                    (tertiary as FolderViewHolder).layoutPosition,
                    "Cross"
                )
            }
            20 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as UnlockPdfMainActivity
                // If state.element is true, the password is currently shown. The click hides it
                // and switches the icon to visible_eye, and the other path does the reverse. The
                // ref is flipped before the views change, so the next click takes the opposite
                // path.
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // Setting a password input type can change the EditText's typeface, so the app
                    // typeface is applied again right after the inputType change.
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.eye))
                }
                // The cursor is moved to the end only when there is text. On an empty field there
                // is no position to select past the start.
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle as branch 20, for the unlock search screen. It also uses the activity's
            // mContext for the typeface and icon.
            21 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as UnlockPdfSearchActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle, but it uses the activity itself as the Context and the binding's
            // iconView. In the reveal path the typeface is set before the input type, the reverse
            // of the hide path.
            26 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val activity = tertiary as ToolsActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle for the tools screen, using the binding's iconImage instead of iconView.
            27 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as ToolsActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle for the lock main screen, using mContext and the binding's iconView.
            28 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val activity = tertiary as PdfLockMainActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconView.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconView.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // The action runs before the dialog closes. If the action throws, the dialog stays
            // open and no toast appears.
            11 -> {
                (primary as app.home.DeleteConfirmedAction).invoke()
                (secondary as android.app.Dialog).dismissDialogIfAttached()
                // The activity is passed as both leading and trailing arguments, and the resource
                // id selects the completion message.
                ExpressionUtils.showToastFromResource(
                    tertiary as Activity,
                    R.string.batch_processing_complete,
                    "getString(...)",
                    tertiary as Activity,
                    true
                )
            }
            // Same sequence as branch 11, but the action is an ActionDispatcher2 rather than a
            // DeleteConfirmedAction.
            13 -> {
                (primary as ActionDispatcher2).invoke()
                (secondary as android.app.Dialog).dismissDialogIfAttached()
                ExpressionUtils.showToastFromResource(
                    tertiary as Activity,
                    R.string.batch_processing_complete,
                    "getString(...)",
                    tertiary as Activity,
                    true
                )
            }
            // Does the same as branch 11: it runs the delete action, dismisses the dialog and
            // shows the completion toast.
            14 -> {
                (primary as app.home.DeleteConfirmedAction).invoke()
                (secondary as android.app.Dialog).dismissDialogIfAttached()
                ExpressionUtils.showToastFromResource(
                    tertiary as Activity,
                    R.string.batch_processing_complete,
                    "getString(...)",
                    tertiary as Activity,
                    true
                )
            }
            // Closes the discard popup and finishes the camera screen. finish only schedules the
            // activity to close, so the analytics call below still runs.
            9 -> {
                (primary as AlertDialog).dismissDialogIfAttached()
                (secondary as CameraActivity).finish()
                // tertiary holds the document type of the current tab. documentTypeToKey maps it
                // to the value logged as selected_tab_name.
                AnalyticsHelper.logEvent(
                    "selected_tab_name",
                    documentTypeToKey(tertiary as String),
                    EventsTree.Companion,
                    "a_discard_scan_popup_discard_tap"
                )
            }
            // The flag is read from the ref at click time, so changes made while the dialog was
            // open reach the callback. The callback runs before the dialog is dismissed.
            15 -> {
                val isReversed = (primary as Ref.BooleanRef).element
                (secondary as Function1<Boolean, Unit>).invoke(isReversed)
                (tertiary as AlertDialog).dismissDialogIfAttached()
            }
            // Marks that a selection has been made, logs the font label, and sends FontSelected to
            // the view model. It then closes the popup that offered the fonts.
            22 -> {
                val activity = primary as AddWatermarkActivity
                activity.hasSelectedImage = true
                val selectedFont = secondary as FontFamily
                EventsTree.trackEvent(
                    "water_mark_screen_text_font_done",
                    mapOf(Pair("font_type", selectedFont.label))
                )
                activity.viewModel.handleAction(FontSelected(selectedFont))
                (tertiary as PopupWindow).dismiss()
            }
            // The event name depends on isImageSource, so image and text watermarks report
            // position choices under separate events, each with the position label attached.
            23 -> {
                val activity = primary as AddWatermarkActivity
                activity.hasSelectedImage = true
                EventsTree.trackEvent(
                    if (activity.isImageSource) "water_mark_screen_img_position_selected" else "water_mark_screen_text_position_selected",
                    mapOf(
                        Pair(
                            "position_name",
                            (secondary as WatermarkPosition).label
                        )
                    )
                )
                // secondary has already been cast to WatermarkPosition above. Because it is a val
                // property of this class, Kotlin smart-casts it here, so no second cast is
                // written.
                activity.viewModel.handleAction(PositionSelected(secondary))
                (tertiary as PopupWindow).dismiss()
            }
            // Sends the chosen position to the FilterFragment's state as an intent with a null
            // second argument, then closes the popup. Unlike branch 23, it neither sets
            // hasSelectedImage nor logs an event.
            6 -> {
                (primary as FilterFragment).getState().handleIntent(WatermarkPositionSelected(secondary as WatermarkPosition), null)
                (tertiary as PopupWindow).dismiss()
            }
            // The font counterpart of branch 6: WatermarkFontSelected goes to the fragment state,
            // then the popup is dismissed.
            7 -> {
                (primary as FilterFragment).getState().handleIntent(WatermarkFontSelected(secondary as FontFamily), null)
                (tertiary as PopupWindow).dismiss()
            }
            // These values must be listed explicitly. Otherwise they would reach else and fail its
            // BooleanRef cast.
            0, 1, 5, 8, 10, 12, 16, 17, 18, 19, 24, 25 -> {} // these kinds wait in ClickHandlerPending.kt
            else -> {
                // Catches every branch not matched above, for example 29 or a negative value, and
                // treats it as the lock-search password toggle. It follows the same pattern as
                // branch 28, with mContext and iconView.
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val activity = tertiary as PdfLockSearchActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconView.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity.mContext, binding.passwordEt)
                    binding.iconView.setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.eye))
                }
                // As in the other toggles, the cursor moves after the last character only when the
                // field has text.
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
        }
    }
}
