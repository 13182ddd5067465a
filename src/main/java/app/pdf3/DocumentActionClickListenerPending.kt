/*
 * Handles the rename popup's OK tap (actionType 3) as an extension on DocumentActionClickListener,
 * reading everything from the receiver's fields: entryPoint, payload, subject, holder, dialog,
 * activity and resultCallback. The typed name goes through three checks in order. An empty name
 * shows an error toast, a name equal to the document's current title just closes the dialog, and a
 * name that fails AppUtils.isValidFileName shows an invalid-name toast. Only a name that passes
 * all three reaches DocumentViewModel.renameDocument, with a SaveEvent that carries the dialog and
 * input holder onward. The casts on payload, subject, holder and resultCallback assume the
 * receiver was built for this action.
 */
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
 * Type 3 of [DocumentActionClickListener.onClick], out of the build until its class comes in
 * (`SaveEvent` is in no file); it moves back there when it does.
 */
internal fun DocumentActionClickListener.onClickPending() {
        // Any other actionType value falls through with no effect.
        when (actionType) {
            // Rename a document
            3 -> {
                // An empty entryPoint only skips the analytics event; the rename still goes ahead.
                if (entryPoint.isNotEmpty()) {
                    AnalyticsHelper.logFeatureTap(
                        "feature_name",
                        entryPoint,
                        EventsTree,
                        "a_final_result_rename_popup_ok_tap"
                    )
                }

                // payload must be a ClearButtonHolder whose editText is an EditText, or this cast
                // throws.
                val input = AnalyticsHelper.textOf((payload as ClearButtonHolder).editText as EditText)

                // Neither error toast dismisses the dialog here, so the popup stays up for another
                // try.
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
                        // This check runs before validation, so an unchanged title never reaches
                        // isValidFileName. For a title "Scan 1" and the input "Scan 1", the dialog
                        // simply closes.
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
                                // A null holder ends the tap with only this debug log: no toast is
                                // shown and the dialog is left open.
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
