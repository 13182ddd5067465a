/*
 * Most branches toggle a password field between hidden and shown. They use a shared Ref.BooleanRef
 * as the shown flag, then swap the input type, the eye icon and usually the typeface, and move the
 * caret to the end. The other branches close an editor dialog, open a one-time purchase dialog, or
 * cancel a save-as popup. Casts happen inside each branch, so an object of the wrong type for a
 * branch fails only when the view is clicked.
 */
package app.reader

import app.pdf3.documentTypeToKey
import app.analytics.AnalyticsHelper
import app.messages.MessageFormatter
import app.util9.ExpressionUtils
import app.util8.ViewUtils
import app.ui.AppUtils
import app.util3.AppUtils as FileNameUtils
import app.merge.ui.MergePdfsTask
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.pdf3.showOneTimePurchaseDialog
import app.tasks.ActionRunner
import app.home.ConfirmAction
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.TextFieldBinding
import app.document.menu.DocumentMoreBottomSheet
import app.pdf.list.FolderViewHolder
import app.pdf.list.MultiViewAdapter
import app.model.ImageItem
import app.watermark2.FontFamily
import app.watermark2.FontSelected
import app.watermark2.PositionSelected
import app.watermark2.WatermarkPosition
import app.filter.FilterFragment
import app.editor.action.PdfBaseObject
import app.editor.action.WatermarkFontSelected
import app.editor.action.WatermarkPositionSelected
import ads.ActionDispatcher2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [branch] selects which behaviour runs
 * and how [primary], [secondary] and [tertiary] are interpreted.
 */
/** The cases of [ClickHandler] whose classes are still out of the build; each moves back there when they come in. */
class ClickHandlerPending(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val branch: Int,
) : View.OnClickListener {

    /**
     * Reorders the arguments so primary is the state and secondary the callback, and fixes the
     * branch at 15.
     */
    constructor(
        callback: Function1<Boolean, Unit>,
        state: Ref.BooleanRef,
        dialog: AlertDialog,
    ) : this(state, callback, dialog, 15)

    /**
     * Branch numbers not matched below fall into the empty else and do nothing.
     */
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                // The flag is true while the password is visible. Each click flips it, and the
                // field's input type follows the new value.
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val activity = tertiary as UriReaderActivity
                if (state.element) {
                    state.element = false
                    // Switching to the password variation masks the characters again.
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // The typeface is reapplied after every input type change, because setting the
                    // input type can change the field's font.
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    // When hidden, the icon becomes visible_eye. When shown, it becomes eye.
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                }
                // The caret moves to the end only when the field has text. An empty field keeps
                // its selection as is.
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle as branch 0, but for a TextFieldBinding, whose icon lives in iconImage
            // instead of iconView.
            1 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as UriReaderActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Unlike the other toggles, this one sets no typeface, and it moves the caret without
            // checking length. On an empty field, length is 0, so the selection goes to 0.
            5 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as PdfToImagesInternalActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                }
                binding.passwordEt.setSelection(binding.passwordEt.length())
            }
            8 -> {
                val fragment = primary as FilterFragment
                val dialog = secondary as m.h_2
                // With no models left there is nothing to edit. The dialog closes, and the host is
                // finished only if the context in tertiary is an EditorActivity. Any other context
                // just loses the dialog.
                if (fragment.models.isEmpty()) {
                    dialog.dismissDialogIfAttached()
                    (tertiary as Context as? EditorActivity)?.finish()
                } else {
                    // Otherwise the current index is dispatched as a PdfBaseObject event before
                    // the dialog closes.
                    fragment.getState().dispatch(PdfBaseObject(fragment.getCurrentIndex()), null)
                    dialog.dismissDialogIfAttached()
                }
            }
            // Opens the one-time purchase dialog with the string in secondary. An ActionRunner
            // built from the tertiary dialog and mode 15 serves as its action.
            10 -> {
                (primary as Context).showOneTimePurchaseDialog(secondary as String,
                    ActionRunner(
                        tertiary as m.h_2, 15
                    )
                )
                // tertiary is already cast above, so this dismisses the same dialog handed to
                // ActionRunner, after the purchase dialog has been requested.
                tertiary.dismissDialogIfAttached()
            }
            // Here the icons are the other way round from branch 0: eye while hidden, visible_eye
            // while shown. No typeface is reapplied.
            12 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val activity = tertiary as Activity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle on a TextFieldBinding. In the show path, the typeface is set before the
            // input type changes rather than after.
            16 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as m.j_2
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same order as branch 16, but on an EditTextBinding, updating iconView.
            17 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val activity = tertiary as m.j_2
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // The context for the typeface and drawables comes from the bottom sheet's
            // hostContext.
            18 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val sheet = tertiary as DocumentMoreBottomSheet
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(sheet.hostContext, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(sheet.hostContext, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(sheet.hostContext, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(sheet.hostContext, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // Same toggle as branch 18, but on an EditTextBinding, with the sheet's mContext as
            // the context.
            19 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as EditTextBinding
                val sheet = tertiary as DocumentMoreBottomSheet
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(sheet.mContext, binding.passwordEt)
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(sheet.mContext, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(sheet.mContext, binding.passwordEt)
                    binding.iconView.setImageDrawable(C1.d_2.getDrawable(sheet.mContext, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            // 21 is in ClickHandler.kt.
            // The flag is set before the font event is sent to the view model, so it is already
            // true when the view model handles FontSelected.
            // Cancel path: the cancel tap is logged first, then the keyboard is hidden and the
            // dialog dismissed.
            24 -> {
                // The EditText is needed only for its window token when hiding the keyboard.
                val editText = secondary as EditText
                val dialog = tertiary as D6.o
                val activity = primary as SelectedImagesActivity
                AnalyticsHelper.logEvent("feature_name", activity.screenName, EventsTree.Companion, "a_save_as_popup_cancel_tap")
                // Both Exception and Error are caught, so a failure while hiding the keyboard or
                // dismissing never escapes the click. A throw from hiding the keyboard also skips
                // the dismiss.
                try {
                    (activity.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
                        editText.windowToken, 0
                    )
                    dialog.dismissDialogIfAttached()
                } catch (e: Exception) {
                    Ml.c_2.a.e(e)
                } catch (e: Error) {
                    Ml.c_2.a.e(e)
                }
            }
            // Same toggle as branch 1, with MergePdfIntentActivity as the context for the typeface
            // and drawables.
            25 -> {
                val state = primary as Ref.BooleanRef
                val binding = secondary as TextFieldBinding
                val activity = tertiary as MergePdfIntentActivity
                if (state.element) {
                    state.element = false
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.visible_eye))
                } else {
                    state.element = true
                    binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ViewUtils.setPasswordTypeface(activity, binding.passwordEt)
                    binding.iconImage.setImageDrawable(C1.d_2.getDrawable(activity, R.drawable.eye))
                }
                if (AnalyticsHelper.textLength(binding.passwordEt, "getText(...)") > 0) {
                    binding.passwordEt.setSelection(binding.passwordEt.length())
                }
            }
            else -> {} // moved back to ClickHandler.kt
        }
    }
}
