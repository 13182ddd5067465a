/*
 * Handles taps on buttons in several dialogs and screens through one View.OnClickListener, and an
 * integer kind chooses the behavior. The five constructor slots are untyped, and each kind casts
 * them to the types it expects. Values must therefore be passed in the order and types that kind
 * reads, or onClick throws ClassCastException. Most kinds log an analytics event, then check
 * input, update a shared flag or host state, and close the dialog. A failed check shows a toast
 * and leaves the dialog open.
 */
package app.filter

import app.pdf3.deleteFromMediaStore
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ads2.MathUtils
import app.analytics.AnalyticsHelper
import app.callbacks.FeatureFlags
import app.compress.HomeSource
import app.pdf3.showLockUnlockAd
import app.pdfintent.ToolsStartCallback
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import app.documents3.RenameCurrentFolder
import app.util9.ClearButtonHolder
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import app.util3.AppUtils as FileNameUtils
import app.folder4.FolderPathItem
import app.logging.Logger3
import app.model.ImageItem
import app.pdf3.DialogResult
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import app.ui.AppUtils
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.ItemActionsBinding
import app.ui.binding.ItemHeaderBinding
import app.ui.binding.TextFieldBinding
import app.ui.flow.StringUtils
import app.sytafen.result.passwordOkCoroutine
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Stores the five payload slots as public JVM fields. What dialog, callback, context and ref hold
 * differs for each actionType, so read the matching branch of onClick before building an instance.
 */
class ClickActionListener(
    @JvmField val actionType: Int,
    @JvmField val dialog: Any?,
    @JvmField val callback: Any?,
    @JvmField val context: Any?,
    @JvmField val ref: Any?
) : View.OnClickListener {

    /**
     * Builds kind 6 with the flag in dialog, the context in callback, onDone in context and the
     * dialog to close in ref, matching what the kind 6 branch casts.
     */
    constructor(
        callbackContext: Context,
        flag: Ref.BooleanRef,
        onDone: (() -> Unit)?,
        exitDialog: Dialog
    ) : this(6, flag, callbackContext, onDone, exitDialog)

    /**
     * Takes the kind last and reorders the arguments into the primary constructor's order; only
     * ref is typed, as AppDialog.
     */
    constructor(
        dialog: Any?,
        callback: Any?,
        ref: AppDialog,
        context: Any?,
        actionType: Int
    ) : this(actionType, dialog, callback, context, ref)

    /**
     * Builds kind 7 with screenName in dialog for the event, host in callback for the toast,
     * onDelete in context and deleteDialog in ref.
     */
    constructor(
        screenName: String,
        onDelete: () -> Unit,
        host: Context,
        deleteDialog: Dialog
    ) : this(7, screenName, host, onDelete, deleteDialog)

    /**
     * Dispatches on actionType, and each branch casts only the slots it uses. An early return
     * inside a branch leaves that branch's dialog open.
     */
    override fun onClick(v: View?) {
        when (actionType) {
            5 -> {
                // On the password popup's cancel path, the source string tags the event and the
                // shared flag is set. The dialog then closes, and the result callback receives
                // CANCEL with a null payload and an empty string.
                val source = dialog as String
                StringUtils.logPairEvent(
                    pair = "entry_point_name" to source,
                    tree = EventsTree.Companion,
                    eventName = "a_enter_password_popup_cancel_tap"
                )

                (callback as Ref.BooleanRef).element = true
                (ref as AppDialog).dismissDialogIfAttached()
                (context as (DialogResult, Any?, String) -> Unit).invoke(
                    DialogResult.CANCEL,
                    null,
                    ""
                )
            }
            // Tap Delete (home delete popup)
            7 -> {
                // Invokes onDelete before showing the toast and closing the dialog; if onDelete
                // throws, neither of them follows.
                StringUtils.logPairEvent(
                    pair = "screen_name" to dialog as String,
                    tree = EventsTree.Companion,
                    eventName = "a_home_delete_popup_delete_tap"
                )
                (context as () -> Unit).invoke()
                val hostContext = callback as Context
                AppUtils.showCustomToast(
                    hostContext,
                    hostContext.getString(R.string.delete_single),
                    true
                )
                (ref as Dialog).dismissDialogIfAttached()
            }

            //  Password OK (PdfLockMainActivity)
            13 -> {
                AnalyticsHelper.logEventWithParam(
                    "entry_point_name",
                    "pdf_lock_main_screen",
                    EventsTree.Companion,
                    "a_set_password_popup_ok_tap"
                )
                // These casts fix the kind 13 slot layout: the activity in dialog, the document in
                // callback, the password binding in context and the popup in ref.
                val activity = dialog as PdfLockMainActivity
                val password = context as EditTextBinding
                val passwordDialog = ref as AppDialog
                val document = callback as ImageItem
                // The check runs on the IO dispatcher inside the activity's lifecycleScope, so it
                // is cancelled when the activity is destroyed. This branch itself neither checks
                // the password nor dismisses the popup.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    passwordOkCoroutine(passwordDialog, document, password, activity)
                }
            }
            // Rename folder (FolderActivity)
            4 -> {
                val input = AnalyticsHelper.getTextValue(
                    (dialog as ClearButtonHolder).editText as EditText
                )
                val folderActivity = callback as FolderActivity
                when {
                    // Checks run in order: empty, then an invalid name, then an unchanged name.
                    // Each failure shows a toast and returns with the dialog still open.
                    input.isEmpty() -> {
                        val message = folderActivity.getString(R.string.text_empty_file_name)
                        AppUtils.showCustomToast(
                            folderActivity,
                            message,
                            true
                        )
                        return
                    }

                    !FileNameUtils.isValidFileName(input) -> {
                        val message = folderActivity.getString(R.string.invalid_file_name)
                        AppUtils.showCustomToast(
                            folderActivity,
                            message,
                            true
                        )
                        return
                    }

                    else -> {
                        val folderIntentWrapper = context as FolderPathItem
                        // Renaming to the current name only closes the dialog. For example,
                        // folderName "Scans" with input "Scans" sends no action, while "Scans 2"
                        // dispatches RenameCurrentFolder and does not dismiss the dialog here.
                        if (folderIntentWrapper.folderName == input) {
                            (ref as AppDialog).dismiss()
                        } else {
                            folderActivity.viewModel.handleAction(
                                RenameCurrentFolder(
                                    folderActivity,
                                    input
                                )
                            )
                        }
                    }
                }
            }
            // Save as popup cancel (FilterFragment)
            0 -> {
                // Kind 0 slot layout: the fragment in dialog, the context in callback, the text
                // field in context and the bottom dialog in ref.
                val hostContext = callback as Context
                val editText = context as EditText
                val bottomDialog = ref as AppDialog
                val filterFragment = dialog as FilterFragment
                // Logs the feature name: the entry's document type, as the popup's back press logs it.
                AnalyticsHelper.logEventWithParam(
                    "feature_name",
                    filterFragment.documentViewModel.options.value.selectedDocumentType,
                    EventsTree.Companion,
                    "a_save_as_popup_cancel_tap"
                )
                // Hides the keyboard before dismissing, while the field's window token is still
                // attached. An exception from either step is logged, and if hiding fails the
                // dialog stays open.
                try {
                    val imm =
                        hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        editText.windowToken,
                        0
                    )
                    bottomDialog.dismissDialogIfAttached()
                } catch (e: Exception) {
                    Logger3.logError(e)
                }
            }
            // Tap Lock (tools screen)
            12 -> {
                // This event is logged before the tap guard's test, unlike the lock event below.
                AnalyticsHelper.logEventWithParam(
                    "entry_point_name",
                    "home_more_tools_Screen",
                    EventsTree.Companion,
                    "a_set_password_popup_ok_tap"
                )
                // The lock screens' tap guard, as in case 14 (named checkTile/ClickFlagUtils here).
                if (FeatureFlags.shouldProceed) {
                    Logger3.logEvent("a_intent_lock_pdf_done")
                    Logger3.log("will be logged upon when user clicked on lock button after selecting a file to lock")

                    // Runs only when FeatureFlags.shouldProceed is true; otherwise the tap ends
                    // after the event above has been logged.
                    app.util.AppUtils.resetFlagDelayed()
                    val binding = dialog as EditTextBinding
                    val password = AnalyticsHelper.getTextValue(
                        binding.inputField
                    )
                    val activity = callback as ToolsActivity
                    // An empty password shows a toast and returns before the flag is set, so the
                    // popup stays open and the caller's flag is unchanged.
                    if (password.isEmpty()) {
                        val passwordError =
                            activity.getString(R.string.enter_password)
                        AppUtils.showCustomToast(
                            activity,
                            passwordError,
                            true
                        )
                        return
                    }
                    (context as Ref.BooleanRef).element = true
                    // The password and toolMode are stored on the activity before the ad is shown.
                    // They are already set by the time its onClose callback,
                    // ToolsStartCallback(activity, 3), runs.
                    activity.password = password
                    (ref as AppDialog).dismissDialogIfAttached()
                    activity.toolMode = HomeSource.LOCK
                    activity.showLockUnlockAd(
                        "reader_screen",
                        onClose = ToolsStartCallback(activity, 3)
                    )
                }
            }
            // The confirmation card's action (showConfirmationCardDialog)
            6 -> {
                // Calls MathUtils.prepareExternalLaunch with false first, then sets the flag. It
                // then runs onDone, which is skipped when null, and closes the dialog with a plain
                // dismiss.
                MathUtils.prepareExternalLaunch(callback as Context, false)

                (dialog as Ref.BooleanRef).element = true
                (context as (() -> Unit)?)?.invoke()
                (ref as Dialog).dismiss()
            }
            // Remove selected photo (FeedbackActivity)
            3 -> {
                // Removes the photo's view from its container first. The URI held in the ObjectRef
                // may be null, and in that case only the picked flag and visibility are updated.
                val sheet = callback as View
                ViewUtils.removeFromContainer(sheet, dialog as LinearLayout)
                val uri = (context as Ref.ObjectRef<*>).element as Uri?
                val feedbackActivity = ref as FeedbackActivity
                if (uri != null) {
                    // Removes the same URI from both the selected and compressed collections;
                    // remove does nothing when the URI is absent.
                    feedbackActivity.selectedImageUris.remove(uri)
                    feedbackActivity.compressedImageUris.remove(uri)
                }
                // Clears isImagePicked on every removal, even when other URIs remain, then
                // refreshes the image section.
                feedbackActivity.isImagePicked = false
                feedbackActivity.updateImageSectionVisibility()
            }
            // Taps for these kinds do nothing in this listener.
            1, 2, 8, 9, 10, 11 -> {} // these kinds wait in ClickActionListenerPending.kt
            // Tap Lock (PdfLockSearchActivity)
            else -> {
                // The same guard as the lock list's save step.
                if (FeatureFlags.shouldProceed) {
                    app.util.AppUtils.resetFlagDelayed()
                    // Any kind not matched above, such as 14, reaches this branch. Its event is
                    // logged only after the guard passes and resetFlagDelayed has run.
                    AnalyticsHelper.logEventWithParam(
                        "entry_point_name",
                        "pdf_lock_search_screen",
                        EventsTree.Companion,
                        "a_set_password_popup_ok_tap"
                    )
                    val binding = dialog as EditTextBinding
                    // Unlike kind 12, this reads passwordEt.text directly instead of going through
                    // AnalyticsHelper.getTextValue.
                    val password = binding.passwordEt.text.toString()
                    val activity = callback as PdfLockSearchActivity
                    if (password.isEmpty()) {
                        AppUtils.showCustomToast(activity, activity.getString(R.string.enter_password), true)
                        return
                    }
                    (ref as AppDialog).dismissDialogIfAttached()
                    // Passes the document and password to PdfLockedResultedActivity as the extras
                    // pdfModel and password. It then finishes the search screen, so back does not
                    // return to it.
                    val performLock = Intent(activity.mContext, PdfLockedResultedActivity::class.java)
                    performLock.putExtra("pdfModel", context as ImageItem)
                    performLock.putExtra("password", password)
                    activity.startActivity(performLock)
                    activity.finish()
                }
            }
        }
    }
}
