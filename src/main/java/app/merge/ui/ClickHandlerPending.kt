/*
 * Serves as one click listener for several screens: an integer kind picks what a tap does with two
 * untyped operands, first and second. onClick casts each operand to the class its branch expects
 * and performs one action. Actions include dismissing a dialog before or after running a
 * follow-up, logging feedback or cancel taps, updating a format or font picker, opening a
 * remove-password or set-password dialog from a document sheet, and forwarding the tap to another
 * listener or handler. A kind with no branch, such as 1, 2, 12 or 24, falls to else, which expects
 * a SimpleDialog and a MergePdfIntentActivity. A mismatch between kind and operand classes throws
 * ClassCastException.
 */
package app.merge.ui

import app.pdf3.documentTypeToKey
import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsHelper
import watermark.ui.AppBindings
import app.camera.session.DocumentKind
import app.camera.state.ConfirmPages
import app.util4.CommonUtils
import app.cropping.DocumentAdapter
import app.cropping.DocumentGridViewHolder
import app.cropping.ThumbnailAdapter
import app.cropping.ThumbnailItem
import app.dialog.SimpleDialog
import app.dialogs.FontOption
import app.dialogs.FontPickerDialog
import app.dialogs.FormatPickerDialog
import app.documents.SearchActionHandler
import app.favorites.FavoritesFragment
import app.filter.ClickActionListener
import app.folder.callbacks.AnalyticsLambda
import app.folder.callbacks.DialogCancelClickListener
import app.document.menu.DocumentMoreBottomSheet
import app.imagetopdf.SelectedImagesActions
import app.layout.IncludeBinding
import app.logging.LogManager
import app.media.DismissCallback
import app.media.VideoFragment
import app.model.MyPage
import app.pages.PagesItemClickHandler
import app.reader.PasswordTextWatcher
import app.password.PasswordToggleClickListener
import app.pdf3.ActionClickListener
import app.pdf3.HomeClickAction
import app.pdf3.ToolbarAction
import app.pdf3.dismissDialogIfAttached
import app.pdf3.openFeedback
import app.pdfintent.FinishMergePdfIntentActivity
import app.search2.QueryChanged
import app.shadow.DigitSlot
import app.share.ShareRequest
import app.sheets.InfoSheetFragment
import app.split.PaywallResultCallback
import app.camera.support.KindTaggedAdapter
import app.task.AppDialog
import app.tracking.TrackingTarget
import app.ui.binding.DialogMoreBinding
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.ItemActionsBinding
import app.ui.binding.ItemHeaderBinding
import app.ui.binding.TextFieldBinding
import app.util9.ClearButtonHolder
import app.ui.AppUtils as ToastUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.views.widget.HomeTabBar
import com.hm.admanagerx.RemoteConfigHelper
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.divs.DivActionBinder
import com.yandex.div.json.expressions.Expression
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Click listener shared by several screens; kind selects the action performed on the two targets.
/** The kinds of [ClickHandler] whose classes are still out of the build; each moves back there when they come in. */
class ClickHandlerPending(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    /**
     * Reorders its arguments so the dialog lands in second. ClickHandlerPending(dialog, x, 3)
     * equals ClickHandlerPending(3, x, dialog), which matches the branches that cast second to
     * AppDialog.
     */
    constructor(dialog: AppDialog, first: Any, kind: Int) : this(kind, first, dialog)

    /**
     * Exactly one branch runs per tap, and view is used only by the forwarding and binding
     * branches.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Logs the cancel tap using the merge screen's closeLogged value as the entry point,
            // then dismisses the dialog.
            0 -> {
                AnalyticsHelper.logWithEntryPoint("entry_point_name", (first as MergePdfActivity).closeLogged, EventsTree, "a_merge_pdf_screen_continue_cancel_tap")
                (second as AppDialog).dismissDialogIfAttached()
            }
            // The dialog is dismissed before the conversion starts.
            3 -> {
                (second as AppDialog).dismissDialogIfAttached()
                (first as PdfToImagesInternalActivity).startConversion()
            }
            // The search field is cleared only when it holds text, so tapping on an empty field
            // dispatches no QueryChanged("").
            4 -> {
                val bindings = first as AppBindings
                if (AnalyticsHelper.textLength(bindings.quaternary as EditText, "getText(...)") > 0) {
                    (bindings.quaternary as EditText).setText("")
                    (second as SearchActivity).viewModel.dispatch(QueryChanged(""))
                }
            }
            // Logs the "not really" feedback choice, opens feedback with a null argument, then
            // hides the header binding's root.
            5 -> {
                val logger = LogManager.logger
                logger.logEvent("a_feedback_popup_not_really")
                logger.logMessage("will be logged upon when user tap not really")
                (first as LocalizationActivity).openFeedback(null)
                (second as ItemHeaderBinding).rootView.setVisibility(8)
            }
            // Same as kind 5 except for the hidden root, which here comes from an actions binding.
            6 -> {
                val logger = LogManager.logger
                logger.logEvent("a_feedback_popup_not_really")
                logger.logMessage("will be logged upon when user tap not really")
                (first as LocalizationActivity).openFeedback(null)
                (second as ItemActionsBinding).rootView.setVisibility(8)
            }
            // The dialog is dismissed before the DismissCallback is told, so the callback sees it
            // already closed. Kind 8 behaves the same.
            7 -> {
                (second as AppDialog).dismiss()
                (first as DismissCallback).onDismissed()
            }
            8 -> {
                (second as AppDialog).dismiss()
                (first as DismissCallback).onDismissed()
            }
            9 -> {
                val fragment: Fragment = first as VideoFragment
                val intent = Intent("android.intent.action.VIEW")
                intent.setDataAndType((second as ShareRequest).uri, "video/*")
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    CommonUtils.showToast(fragment.getContext(), fragment.getString(2131952067))
                }
            }

            // Stores the tapped format string as the selection, then re-renders so the picker
            // shows it.
            10 -> {
                (first as FormatPickerDialog).selectedFormat = second as String
                (first as FormatPickerDialog).renderFormats()
            }
            // Stores the tapped option's fontRes, then re-renders the font list.
            11 -> {
                val option = second as FontOption
                val dialog = first as FontPickerDialog
                dialog.selectedFontRes = option.fontRes
                dialog.renderFonts()
            }
            // 12 is in ClickHandler.kt.
            13 -> {
                (second as AppDialog).dismissDialogIfAttached()
                (first as HomeClickAction).invoke()
            }
            // Dismisses the dialog first, then runs the AnalyticsLambda.
            14 -> {
                (second as AppDialog).dismissDialogIfAttached()
                (first as AnalyticsLambda).invoke()
            }
            // The dialog is dismissed before the paywall callback runs.
            15 -> {
                (first as SimpleDialog).dismiss()
                (second as PaywallResultCallback).invoke()
            }
            // 16 and 17 are in ClickHandler.kt.
            18 -> {
                // The tapped menu label is compared with two string resources to choose
                // remove-password, set-password, or neither.
                val label = (first as DialogMoreBinding).label
                val sheet = second as DocumentMoreBottomSheet
                val hostContext = sheet.hostContext
                val isRemovePassword = label.getText() == hostContext.getString(2131953607)
                val activity = sheet.hostActivity
                val pdfModel = sheet.pdfModel
                // With no host activity, no dialog opens, but the sheet is still dismissed below.
                if (isRemovePassword) {
                    if (activity != null) {
                        // The document's path is captured as a string for the action listener that
                        // performs the removal.
                        val filePath = pdfModel.dataPath.toString()
                        val dialog = AppDialog(activity, 2132017165)
                        val binding = TextFieldBinding.inflate(activity.getLayoutInflater())
                        expandBottomSheet(AnalyticsHelper.attachContentView(dialog, binding.getRoot(), false, "null cannot be cast to non-null type android.view.View") as View)
                        AnalyticsHelper.logWithEntryPoint("entry_point_name", "home_local_pdf_bottomsheet", EventsTree, "a_remove_password_popup_shown")
                        val passwordEt = binding.passwordEt
                        showKeyboardDelayed(passwordEt)
                        // The flag is handed to the visibility toggle listener, so its value
                        // persists across that listener's taps.
                        val ref = Ref.BooleanRef()
                        passwordEt.addTextChangedListener(PasswordTextWatcher(sheet, binding, 5))
                        binding.iconImage.setOnClickListener(PasswordToggleClickListener(ref, binding, sheet, 18))
                        // The primary text cancels the dialog, and the secondary text runs the
                        // action with the file path and model.
                        binding.primaryText.setOnClickListener(DialogCancelClickListener(dialog, 5))
                        binding.secondaryText.setOnClickListener(ActionClickListener(binding, sheet, filePath, dialog, pdfModel, 5))
                        dialog.show()
                    }
                } else if (label.getText() == hostContext.getString(2131952415) && activity != null) {
                    val dialog = AppDialog(activity, 2132017165)
                    val binding = EditTextBinding.inflate(activity.getLayoutInflater())
                    expandBottomSheet(AnalyticsHelper.attachContentView(dialog, binding.getRoot(), false, "null cannot be cast to non-null type android.view.View") as View)
                    EventsTree.logEvent("a_set_password_popup_shown", mapOf(Pair("entry_point_name", "home_local_pdf_bottomsheet")))
                    val ref = Ref.BooleanRef()
                    val passwordEt = binding.passwordEt
                    passwordEt.addTextChangedListener(PasswordTextWatcher(sheet, binding, 4))
                    binding.iconView.setOnClickListener(PasswordToggleClickListener(ref, binding, sheet, 19))
                    showKeyboardDelayed(passwordEt)
                    // Here the title cancels and the subtitle runs the set-password action, unlike
                    // the remove dialog's primary and secondary texts.
                    binding.titleText.setOnClickListener(DialogCancelClickListener(dialog, 6))
                    binding.subtitleText.setOnClickListener(ClickActionListener(binding, sheet, dialog, pdfModel, 9))
                    dialog.show()
                }
                // Runs in every case, whether a dialog opened or not.
                sheet.dismiss()
            }
            // The wrapped listener handles the tap first, and track(1) runs only afterwards.
            19 -> {
                val target = first as TrackingTarget
                (second as View.OnClickListener).onClick(view)
                target.track(1)
            }
            20 -> {
                val fragment = first as FavoritesFragment
                // The fragment must still be attached to an activity before its host is touched.
                if (fragment.getActivity() != null && fragment.isAdded() && !fragment.isDetached()) {
                    try {
                        val activity = fragment.getActivity()
                        // The app bar is expanded only when the host is a live HomeActivity. Other
                        // hosts are skipped.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity is HomeActivity) {
                            (activity as HomeActivity).expandAppBarNow()
                        }
                    } catch (e: Exception) {
                        // Any failure while expanding is printed and swallowed, so the posting
                        // below still runs.
                        e.printStackTrace()
                    }
                }
                // The runnable is posted to the list view, so it runs after this click returns
                // rather than inside it.
                val holder = second as ClearButtonHolder
                (holder.listView as RecyclerView).post(com.revenuecat.purchases.amazon.a_2(holder, 14))
            }
            // Forwards the tap as though the MenuItem had been picked from the options menu.
            21 -> {
                (first as HomeActivity).onOptionsItemSelected(second as MenuItem)
            }
            // Selects the tab at the index carried by the DigitSlot.
            22 -> {
                (first as HomeTabBar).selectTab((second as DigitSlot).index)
            }
            23 -> {
                DivActionBinder.a(first as Expression, second as BindingContext, view)
            }
            // second is passed through uncast, and the handler decides how to read it.
            27 -> {
                (first as SearchActionHandler).invoke(second)
            }
            // 28 is in ClickHandler.kt.
            else -> {
                // Fallback for every kind without a branch. It logs the cancel tap under a fixed
                // merge-intent entry point, then dismisses the dialog.
                AnalyticsHelper.logWithEntryPoint("entry_point_name", "merge_pdf_intent_screen", EventsTree, "a_remove_password_popup_cancel_tap")
                (first as SimpleDialog).dismiss()
                val activity = second as MergePdfIntentActivity
                // The finishing work runs in the activity's lifecycleScope, so it is cancelled if
                // the activity is destroyed first.
                activity.lifecycleScope.launch(block = FinishMergePdfIntentActivity(activity, null))
            }
        }
    }
}
