package app.pdf3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.ui.AppUtils as ToastUtils
import app.task.AppDialog
import app.analytics.AnalyticsHelper
import app.ui.binding.TextFieldBinding
import app.unlock.unlockSelectedPdf
import app.pdf.unlockresult.UnlockStorageChecker
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import app.callbacks.FeatureFlags
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import app.compress.HomeSource
import app.pdfintent.ToolsStartCallback
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

// Shared click handler: [type] selects the screen action and how the five arguments are read.
internal class ActionClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val type: Int
) : View.OnClickListener {

    /**
     * Each branch casts the five arguments to the types its caller passed for that type. A
     * mismatch throws ClassCastException only when the click happens.
     */
    override fun onClick(view: View) {
        when (type) {
            2 -> {
                val viewModel = first as DocumentViewModel
                val document = second as MyDocument
                // The selected pages' delete runs on IO and is not awaited, so the callback,
                // dismissal and recreate go ahead without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.useCases.delSelectedPagesOfDocInDb.deleteDocumentOwnedFiles(document)
                }
                (third as () -> Unit).invoke()
                (fourth as android.app.Dialog).dismissDialog()
                val context = fifth as Context
                (context as Activity).recreate()
            }

            3 -> {
                // Delete, toast and callback run only when both listener and document are
                // non-null. The dialog is dismissed in every case.
                val listener = first as DocumentViewModel?
                if (listener != null) {
                    val document = third as MyDocument?
                    if (document != null) {
                        listener.deleteDocument(document)
                        val context = fourth as Context
                        ToastUtils.showToast(context, context.getString(2131951988), true)
                        (fifth as () -> Unit).invoke()
                    }
                }
                (second as android.app.Dialog).dismissDialog()
            }

            6 -> {
                AnalyticsHelper.logEvent(
                    "entry_point_name", "unlock_pdf_main_screen", EventsTree.Companion,
                    "a_remove_password_popup_ok_tap"
                )
                val activity = first as UnlockPdfMainActivity
                val binding = third as TextFieldBinding
                val path = fourth as String
                val dialog = fifth as AppDialog
                val item = second as ImageItem
                // The unlock runs on IO in the activity's lifecycleScope, so it is cancelled if
                // the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // The list's own chain: free space, password, ad, result (UnlockListCallback 1).
                    UnlockStorageChecker(dialog, item, binding, activity, path).run()
                }
            }

            7 -> {
                // The search screen's OK; its ClickState/ClickThrottle guard is the shouldProceed one.
                if (FeatureFlags.shouldProceed) {
                    AppUtils.resetFlagDelayed()
                    AnalyticsHelper.logEvent(
                        "entry_point_name", "unlock_search_screen", EventsTree.Companion,
                        "a_remove_password_popup_ok_tap"
                    )
                    val activity = second as UnlockPdfSearchActivity
                    // Checked and handed on as from the unlock list (its FileUtilNew.removePassword
                    // names that check).
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        unlockSelectedPdf(
                            fourth as AppDialog, fifth as ImageItem, first as TextFieldBinding, activity,
                            third as String, "unlock_search_screen"
                        )
                    }
                }
            }

            0, 1, 4, 5, 8, 9 -> {} // these kinds wait in ActionClickListenerPending.kt
            // The tools screen's remove-password OK (RemovePasswordDialogCoroutine); its ClickState/
            // ClickThrottle guard is the shouldProceed one, as in branch 7.
            else -> if (FeatureFlags.shouldProceed) {
                AppUtils.resetFlagDelayed()
                AnalyticsHelper.logEvent(
                    "entry_point_name", "home_more_tools_screen", EventsTree.Companion,
                    "a_remove_password_popup_ok_tap"
                )
                Timber.tag("a_intent_unlock_pdf_done")
                Timber.e("will be logged upon when user clicked on unlock button after selecting a file to unlock")
                // This follows the same password flow as branch 7. On success the BooleanRef is
                // set and the password and tool are stored on the activity. The result screen is
                // then opened as the interstitial's onDismiss action.
                val password = (first as TextFieldBinding).passwordEt.text.toString()
                val activity = second as ToolsActivity
                if (password.isEmpty()) {
                    ToastUtils.showToast(activity, activity.getString(2131952057), true)
                } else {
                    if (isPdfPasswordCorrect(activity, third as String, password)) {
                        EventsTree.logEvent(
                            "a_password_removed_success",
                            mapOf("entry_point_name" to "home_more_tools_screen")
                        )
                        (fourth as Ref.BooleanRef).element = true
                        activity.password = password
                        (fifth as AppDialog).dismissDialog()
                        activity.toolMode = HomeSource.UNLOCK
                        activity.showLockUnlockAd("reader_screen", onClose = ToolsStartCallback(activity, 4))
                    } else {
                        ToastUtils.showToast(activity, activity.getString(2131952337), true)
                    }
                }
            }
        }
    }
}
