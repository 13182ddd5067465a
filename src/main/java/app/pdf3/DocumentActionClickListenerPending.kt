package app.pdf3

import app.logging.Logger3
import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.analytics.AnalyticsHelper
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import app.util9.ClearButtonHolder
import app.util9.ExpressionUtils
import app.util3.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Types 2 and 3 of [DocumentActionClickListener.onClick], out of the build until their classes come in
 * (type 2's `UnlockPdfCoroutine` with these named arguments and type 3's `SaveEvent` are in no file);
 * each moves back there when they do.
 */
internal fun DocumentActionClickListener.onClickPending() {
        when (actionType) {
            // Unlock a picked file in the background while a loading dialog is shown
            2 -> {
                EventsTree.logTap(
                    "entry_point_name" to entryPoint,
                    featureName = "a_enter_password_popup_ok_tap"
                )

                // In this type the password field lives in payload and the item in subject.
                val etPassword = payload as TextFieldBinding
                val enteredPassword = AnalyticsHelper.textOf(etPassword.inputField)
                val outputRef = Ref.ObjectRef<Any?>()
                val fileItem = subject as ImageItem
                val filePath = fileItem.dataPath.toString()

                if (enteredPassword.isEmpty()) {
                    ExpressionUtils.showToastFromResource(activity, R.string.please_enter_password, "getString(...)", activity, true)
                } else if (PdfHelper.canOpenPdf(activity, filePath, enteredPassword)) {
                    EventsTree.trackEvent(
                        "a_enter_password_pdf_opened_success",
                        mapOf("entry_point_name" to entryPoint)
                    )
                    // Not cancelable, so it cannot be dismissed while the unlock runs off the main
                    // thread. It is handed to UnlockPdfCoroutine.
                    val loadingDialog = android.app.Dialog(activity, R.style.TranslucentDialog)
                    loadingDialog.setContentView(R.layout.activity_loading)
                    loadingDialog.setCancelable(false)
                    loadingDialog.setCancelable(false)

                    loadingDialog.findViewById<TextView>(R.id.content_tv)?.let { textView ->
                        textView.text = activity.getString(R.string.unlock_pdf_message, "")
                    }

                    loadingDialog.show()
                    // The password dialog closes only after the loading dialog is on screen.
                    dialog.dismissDialogIfAttached()

                    @Suppress("UNCHECKED_CAST")
                    val callback = resultCallback as (ImageItem, String) -> Unit
                    (holder as LifecycleCoroutineScope).launch(Dispatchers.IO) {
                        UnlockPdfCoroutine(
                            activity = activity,
                            pdfUri = filePath,
                            success = outputRef,
                            password = enteredPassword,
                            dialog = loadingDialog,
                            modelPdf = fileItem,
                            callback = callback
                        )
                    }
                } else {
                    ExpressionUtils.showToastFromResource(activity, R.string.password_mismatch, "getString(...)", activity, true)
                }
            }

            // Rename a document
            3 -> {
                if (entryPoint.isNotEmpty()) {
                    AnalyticsHelper.logFeatureTap(
                        "feature_name",
                        entryPoint,
                        EventsTree,
                        "a_final_result_rename_popup_ok_tap"
                    )
                }

                val input = AnalyticsHelper.textOf((payload as ClearButtonHolder).editText as EditText)

                if (input.isEmpty()) {
                    ExpressionUtils.showToastFromResource(
                        activity,
                        R.string.error_enter_file_name,
                        "getString(...)",
                        activity,
                        true
                    )
                } else {
                    // Check if name is same as current
                    val doc = subject as com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
                    // Exact, case-sensitive match. An unchanged title just closes the dialog
                    // without renaming.
                    if (doc.doc_title == input) {
                        dialog.dismissDialogIfAttached()
                    } else {
                        // Validate filename
                        if (AppUtils.isValidFileName(input)) {
                            // Get ViewModel and rename
                            val viewModel = holder as DocumentViewModel?
                            if (viewModel != null) {
                                // The dialog and input holder go to SaveEvent rather than being
                                // closed here.
                                viewModel.renameDocument(
                                    doc,
                                    input,
                                    SaveEvent(
                                        activity,
                                        viewModel,
                                        resultCallback as Function2<Int, List<MyDocument>, Unit>,
                                        payload as ClearButtonHolder,
                                        dialog,
                                        1
                                    ))
                            } else {
                                Log.d("btnSaveRename", "renameDocument else null")
                            }
                        } else {
                            ExpressionUtils.showToastFromResource(
                                activity,
                                R.string.err_invalid_name,
                                "getString(...)",
                                activity,
                                true
                            )

                        }
                    }
                }
            }

        }
}
