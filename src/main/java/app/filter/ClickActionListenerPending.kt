/*
 * Handles taps whose effect is chosen by actionType, using four untyped slots (dialog, callback,
 * context, ref) that each branch casts to what it needs. Branches 1 and 2 answer a feedback
 * prompt's "Love it" by offering the rate dialog or thanking the user, then hide the prompt.
 * Branch 8 deletes a PDF and its thumbnail, branch 9 starts locking a PDF with a typed password,
 * and branch 10 hands the tap to an in-app-purchase banner controller. Branch 11 checks a typed
 * password and, if it opens the PDF, moves to the unlock result screen. The secondary constructors
 * only reorder arguments into the slots.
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
import app.click.ClickFlagUtils
import app.dialogs.ConfirmDialog
import app.document.menu.DocumentMoreBottomSheet
import app.documents3.RenameCurrentFolder
import app.util3.AppUtils as FileNameUtils
import app.folder4.FolderPathItem
import app.iap.IapResultBannerController
import app.iap.model.IapResultItem
import app.sytafen.result.PasswordOkCoroutine
import app.logging.Logger3
import app.model.ImageItem
import app.pdf3.DialogResult
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.pdf3.showLockUnlockAd
import app.pdf3.showRateUsDialog
import app.pdfintent.ToolsStartCallback
import app.task.AppDialog
import app.tools.ToolMode
import app.ui.AppUtils
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.ItemActionsBinding
import app.ui.binding.ItemHeaderBinding
import app.ui.binding.MultiStateBinding
import app.ui.binding.TextFieldBinding
import app.ui.flow.StringUtils
import app.util8.ViewUtils
import app.util9.ClearButtonHolder
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The cases of [ClickActionListener] whose classes are still out of the build; each moves back there when they come in. */
class ClickActionListenerPending(
    @JvmField val actionType: Int,
    @JvmField val dialog: Any?,
    @JvmField val callback: Any?,
    @JvmField val context: Any?,
    @JvmField val ref: Any?
) : View.OnClickListener {

    /**
     * Builds action 6 with the slots filled as dialog = flag, callback = callbackContext, context
     * = onDone and ref = exitDialog. onClick has no case for 6, so such a click reaches the empty
     * else branch.
     */
    constructor(
        callbackContext: Context,
        flag: Ref.BooleanRef,
        onDone: (() -> Unit)?,
        exitDialog: Dialog
    ) : this(6, flag, callbackContext, onDone, exitDialog)

    /**
     * Same slots as the primary constructor with actionType moved last, and ref typed as
     * AppDialog.
     */
    constructor(
        dialog: Any?,
        callback: Any?,
        ref: AppDialog,
        context: Any?,
        actionType: Int
    ) : this(actionType, dialog, callback, context, ref)

    /**
     * Each branch casts the slots without checks, so a listener built with the wrong slot types
     * throws ClassCastException on the first tap.
     */
    override fun onClick(v: View?) {
        when (actionType) {
            // Tap Love It
            1 -> {
                Logger3.logEvent("a_feedback_popup_love_it")
                Logger3.log("will be logged upon when user tap love it")


                // Slot use for this branch: dialog holds the preferences, callback the activity,
                // context the preferences editor given to the rate dialog, and ref the prompt's
                // binding.
                val appSharedPreferences = dialog as SharedPreferences

                val hasReviewed = appSharedPreferences.getBoolean("hasReviewed", false)
                val activity = callback as LocalizationActivity
                // The rate dialog is offered only while "hasReviewed" is false or absent;
                // otherwise a thank-you toast is shown instead.
                if (!hasReviewed) {
                    // If user has not reviewed then ask for the review
                    activity.showRateUsDialog(sharedPreferences = appSharedPreferences,
                        editor = context as SharedPreferences.Editor,
                        isPopup = false,
                        null
                    )
                } else {
                    Toast.makeText(activity, "Thank you!", Toast.LENGTH_SHORT).show()
                    Log.d("FeedbackPrompt", "user tap Love it")
                }
                // The prompt is hidden on both paths, so one tap always removes it.
                val feedbackPrompt = ref as ItemHeaderBinding
                feedbackPrompt.rootView.visibility = View.GONE
            }
            // Tap Love it
            2 -> {
                Logger3.logEvent("a_feedback_popup_love_it")
                Logger3.log("will be logged upon when user tap love it")

                // This branch is branch 1 again, except that ref holds an ItemActionsBinding
                // instead of an ItemHeaderBinding.
                val li = dialog as SharedPreferences
                val hasReviewed = li.getBoolean("hasReviewed", false)
                val activity = callback as LocalizationActivity
                if (!hasReviewed) {
                    activity.showRateUsDialog(li,
                        context as SharedPreferences.Editor,
                        false,
                        null
                    )
                } else {
                    Toast.makeText(activity, "Thank you!", Toast.LENGTH_SHORT).show()
                    Log.d("FeedbackPrompt", "User tapped 'Love it'")
                }
                (ref as ItemActionsBinding).rootView.visibility = View.GONE
            }
            // 3 (remove a picked picture, FeedbackActivity) is in ClickActionListener.
            // 4 (rename folder, FolderActivity) is in ClickActionListener.
            // Cancel (enter password popup)
            // Dialog button
            // 6 (the confirmation card's action) is in ClickActionListener.

            // Delete file and its thumbnail
            8 -> {
                // The static refresh flag is turned off for the deletion and back on at the end;
                // an exception thrown between the two assignments leaves it off.
                HomeActivity.refreshScreen = false
                var isFileDeleted: Boolean
                val imageModelTemp = dialog as ImageItem
                val file =
                    File(imageModelTemp.dataPath.toString())
                // Attempt to delete it
                isFileDeleted = file.delete()
                // When File.delete fails, the media store entry, the thumbnail, the callback and
                // the toast are all skipped, but the confirm dialog is still dismissed below.
                if (isFileDeleted) {
                    val mActivity = callback as Activity
                    // The media store entry is removed only after the file itself is gone.
                    mActivity.deleteFromMediaStore(file
                    )
                    val thumbPath =
                        imageModelTemp.thumbPath.toString()
                    // Failure to remove the thumbnail is only logged and does not affect the rest
                    // of the branch.
                    try {
                        val thumbnail = File(thumbPath)
                        if (thumbnail.exists()) {
                            if (thumbnail.delete()) {
                                PdfHelper.logError(
                                    "FileUtilNew => Yeah!!.. Thumbnail is deleted from in app memory :)"
                                )
                            } else {
                                PdfHelper.logError(
                                    "FileUtilNew => Oh no thumbnail is not deleted, need to try again"
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    (context as () -> Unit).invoke()
                    // The success toast follows the callback held in the context slot, which runs
                    // after thumbnail cleanup.
                    AppUtils.showCustomToast(
                        mActivity,
                        mActivity.getString(R.string.delete_single),
                        true
                    )
                }
                // Reached whether or not the delete succeeded.
                HomeActivity.refreshScreen = true
                (ref as ConfirmDialog).dismissDialogIfAttached()
            }
            // Tap Lock (DocumentMoreBottomSheet)
            9 -> {
                // Logs the tap with its entry point before the password is checked, so empty
                // attempts are counted too.
                AnalyticsHelper.logEventWithParam(
                    eventName = "entry_point_name",
                    paramValue = "home_local_pdf_bottomsheet",
                    appEvents = EventsTree.Companion,
                    eventName2 = "a_set_password_popup_ok_tap"
                )
                Logger3.logEvent("a_others_lock_done")
                Logger3.log("will be logged upon when user clicked on lock button after selecting a file to lock")


                // Slot use here: dialog is the password field binding, callback the bottom sheet,
                // context the ImageItem to lock, and ref the password dialog.
                val bindingTemp = dialog as EditTextBinding
                val passwordFirst = AnalyticsHelper.getTextValue(
                    bindingTemp.inputField
                )
                val bottomSheet = callback as DocumentMoreBottomSheet
                // An empty password leaves the dialog open, shows a toast and stops, so no lock
                // screen is started.
                if (passwordFirst.isEmpty()) {
                    val passwordError =
                        bottomSheet.hostContext.getString(R.string.enter_password)
                    AppUtils.showCustomToast(
                        bottomSheet.hostContext, passwordError, true
                    )
                    return
                }

                (ref as AppDialog).dismiss()
                // The intent is built with the sheet's root view context but started through
                // hostContext.
                val context2 =
                    bottomSheet.mBinding.rootView.context
                val performLock =
                    Intent(
                        context2,
                        PdfLockedResultedActivity::class.java
                    )
                // The lock screen gets the item and the password as extras.
                performLock.putExtra("pdfModel", context as ImageItem)
                performLock.putExtra("password", passwordFirst)
                bottomSheet.hostContext.startActivity(
                    performLock
                )
            }
            // All four slots are passed straight to the controller, which does the work for this
            // tap.
            10 -> {
                (dialog as IapResultBannerController).handleClick(
                    callback as androidx.fragment.app.O_2,
                    context as MultiStateBinding,
                    ref as IapResultItem
                )
            }
            // Tap Unlock (MergePdfIntentActivity)
            11 -> {
                // The whole branch depends on FeatureFlags.checkTile; when it is false the tap
                // does nothing.
                if (FeatureFlags.checkTile) {
                    ClickFlagUtils.resetFlagDelayed()
                    AnalyticsHelper.logEventWithParam(
                        "entry_point_name",
                        "merge_pdf_intent_screen",
                        EventsTree.Companion,
                        "a_remove_password_popup_ok_tap"
                    )
                    Logger3.logEvent("a_intent_unlock_pdf_done")
                    Logger3.log("will be logged upon when user clicked on unlock button after selecting a file to unlock")

                    // Slot use here: dialog is the password field binding, callback the activity,
                    // context the PDF path checked with the password, and ref the confirm dialog.
                    val binding = dialog as TextFieldBinding
                    val passwordTemp = AnalyticsHelper.getTextValue(
                        binding.inputField
                    )
                    val activity = callback as MergePdfIntentActivity
                    // An empty password keeps the dialog open and shows a toast without trying the
                    // file.
                    if (passwordTemp.isEmpty()) {
                        val passwordError =
                            activity.getString(R.string.enter_password)
                        AppUtils.showCustomToast(
                            activity,
                            passwordError,
                            true
                        )
                        return
                    }

                    // Check whether the entered password is correct
                    val toLocationOrProcess =
                        PdfHelper.canOpenPdf(
                            activity,
                            context as String,
                            passwordTemp
                        )

                    // After entering correct password taking user to UnlockResultedActivity
                    if (toLocationOrProcess) {
                        // Reached only when canOpenPdf accepts the path from the context slot with
                        // the typed password.
                        EventsTree.trackEvent(
                            "a_password_removed_success",
                            mapOf(
                                "entry_point_name" to "merge_pdf_intent_screen"
                            )
                        )
                        (ref as ConfirmDialog).dismiss()
                        val intent =
                            Intent(
                                activity,
                                UnlockResultedActivity::class.java
                            )
                        // The result screen gets the activity's first pending file, not the
                        // checked path; that entry must be Parcelable for the cast to succeed.
                        intent.putExtra(
                            "pdfModel",
                            activity.pendingFiles.get(
                                0
                            ) as Parcelable
                        )
                        intent.putExtra("password", passwordTemp)
                        // After the result screen starts, the intent activity finishes, so it is
                        // no longer on the back stack.
                        intent.putExtra("isUserFromOutSideApp", true)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        // On a wrong password the dialog stays open so the user can try again.
                        val incorrectPassword =
                            activity.getString(R.string.incorrect_password_text)
                        AppUtils.showCustomToast(
                            activity,
                            incorrectPassword,
                            true
                        )
                    }
                }
            }
            else -> {} // moved back to ClickActionListener.kt
        }
    }
}
