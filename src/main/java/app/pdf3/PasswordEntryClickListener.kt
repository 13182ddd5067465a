/*
 * Handles the OK tap of a password prompt that steps through fileItems one at a time, using an
 * index held in a shared IntRef that the caller also sees. Each password accepted by
 * isPdfPasswordCorrect is stored with its file in unlockedFiles, and the prompt moves on to the
 * next file. After the last file it shows a blocking progress dialog, keeps that dialog in the
 * shared progressDialog reference, dismisses the prompt and starts EncryptedFilesSaver on the IO
 * dispatcher. An empty or rejected password leaves the index unchanged, so the same file is asked
 * for again.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.analytics.AnalyticsHelper.logEventWithParam
import app.util9.ExpressionUtils.showToastFromResource
import app.merge.ui.AllPdfCallback
import app.model.ImageItem
import app.norralix.FileScanViewModel
import app.norralix.FileVerifiedModel
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PasswordEntryClickListener(
    private val binding: TextFieldBinding,
    private val fileItems: ArrayList<ImageItem>,
    private val index: Ref.IntRef,
    private val activity: Activity,
    private val unlockedFiles: ArrayList<FileVerifiedModel>,
    private val label: String,
    private val progressDialog: Ref.ObjectRef<Dialog?>,
    private val loadingState: AppDialog,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val fileStore: FileScanViewModel,
    private val callback: AllPdfCallback
) : View.OnClickListener {

    override fun onClick(v: View?) {

        logEventWithParam("entry_point_name", "merge_all_pdf_screen", EventsTree, "a_enter_password_popup_ok_tap")

        val input = binding.inputField.text.toString()
        // This is read before the index advances, so in the final branch it is the path of the
        // last file. index.element must be within fileItems when tapped, or this line throws.
        val currentFile = fileItems[index.element].dataPath.toString()

        if (input.isEmpty()) {
            showToastFromResource(activity, R.string.please_enter_your_password, "getString(...)", activity, true)
            return
        }

        if (isPdfPasswordCorrect(activity, currentFile, input)) {
            EventsTree.logEvent(
                "a_enter_password_pdf_opened_success", mapOf(
                    "entry_point_name" to "merge_all_pdf_screen"
                )
            )
            // Save current file with password
            unlockedFiles.add(
                FileVerifiedModel(
                    filePath = fileItems[index.element].dataPath.toString(),
                    password = input,
                    label = fileItems[index.element].itemId.toString()
                )
            )
            // The index is advanced before the bounds check, so it equals fileItems.size once
            // every file has a password.
            index.element++
            if (index.element < fileItems.size) {
                // Ask for next one
                val nextName = fileItems[index.element].fileName.toString()
                // Only the file name is made bold. For example, a next name of "a.pdf" bolds
                // characters 0 to 5, and the label that follows the space stays plain.
                val formatted = "$nextName $label"

                val spannable = SpannableString(formatted)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    nextName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding.hintText.text = spannable
                // The field is cleared so the previous password is not offered for the next file.
                binding.inputField.setText("")
            } else {

                val dialog = Dialog(activity, R.style.full_screen_dialog).apply {
                    setContentView(R.layout.layout_progress_dialog)
                    setCancelable(false)
                }
                // The dialog is stored in the shared reference so EncryptedFilesSaver, which
                // receives the same reference, can reach it.
                progressDialog.element = dialog
                dialog.setCancelable(false)
                val progressText = progressDialog.element?.findViewById<TextView>(R.id.tv_progress)
                progressText?.text = activity.getString(R.string.progress_status, "")
                progressDialog.element?.show()
                // The password prompt is dismissed only after the progress dialog is showing.
                loadingState.dismissDialogIfAttached()
                // The save work runs off the main thread in the lifecycle scope, so it is
                // cancelled if that lifecycle is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    EncryptedFilesSaver(
                        activity,
                        unlockedFiles,
                        currentFile,
                        fileStore,
                        progressDialog, callback
                    ).save()
                }
            }
        } else {
            // On a wrong password the input is kept and nothing in the shared state changes.
            showToastFromResource(activity, R.string.password_is_not_correct, "getString(...)", activity, true)
        }
    }
}
