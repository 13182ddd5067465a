/*
 * Handles the OK tap in the password prompt for a locked PDF. An empty entry shows a prompt toast.
 * A password that opens the file through PdfHelper brings up the loading dialog and closes the
 * prompt, then starts EncryptPdfTask on the IO dispatcher. Any other password shows an
 * invalid-password toast. Each tap logs analytics tagged with the entry point, and a successful
 * open logs a second event.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util9.ExpressionUtils
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger3

class PasswordEntryClickListener2(

    private val entryPoint: String, private val passwordBinding: EditTextBinding,

    private val pdfModel: ImageItem, private val activity: Activity,

    private val dialogRef: Ref.ObjectRef<Dialog?>,

    private val cancelDialog: AppDialog, private val lifecycleScope: LifecycleCoroutineScope,

    private val context: Context

) : View.OnClickListener {



    override fun onClick(v: View) {

        Logger3.tag("a_others_lock_done")

        Logger3.e("will be logged upon when user clicked on print button and that file is locked")



        EventsTree.trackEvent("a_enter_password_popup_ok_tap", mapOf(Pair("entry_point_name", entryPoint)))

        // Reads the password as typed, with no trimming, so a password of only spaces counts as
        // non-empty.
        val pass: String = passwordBinding.inputField.text.toString()

        // Starts as an empty holder and is handed to EncryptPdfTask.
        val outputFilePath2 = Ref.ObjectRef<Any?>()

        val filePath = pdfModel.dataPath.toString()

        if (pass.isEmpty()) {

            ExpressionUtils.showToastFromResource(activity, R.string.new_text_enter_password_cap, "getString(...)", activity, true)

        } else {

            // Verifies the password against the file first, so the task is only started with a
            // password that opens it.
            if (PdfHelper.canOpenPdf(activity, filePath, pass)) {

                EventsTree.trackEvent(
                    "a_enter_password_pdf_opened_success",

                    mapOf(Pair("entry_point_name", entryPoint))

                )

                // Stores the non-cancelable loading dialog in the shared reference, so code given
                // dialogRef, including the task, can reach it later.
                dialogRef.element =

                    Dialog(activity, R.style.Theme_AlbumRootCamera2).apply {

                        setContentView(R.layout.dialog_loading_new)

                        setCancelable(false)

                        findViewById<TextView?>(R.id.loadingText)?.text =

                            activity.getString(R.string.loading_pdf, "")

                        show()

                    }

                cancelDialog.dismissDialogIfAttached()

                // The task runs on the IO dispatcher inside the lifecycle scope, which ties it to
                // the owner's lifecycle.
                lifecycleScope.launch(
                    Dispatchers.IO

                ) {
                    EncryptPdfTask(

                        activity, filePath, outputFilePath2, pass,

                        cancelDialog, dialogRef, context

                    ).encrypt()
                }

                // Returns so the invalid-password toast below is only reached when the check
                // fails.
                return

            }

            ExpressionUtils.showToastFromResource(activity, R.string.enter_password_valid_password, "getString(...)", activity, true)

        }

    }

}
