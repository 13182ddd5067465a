/*
 * Shows a non-cancellable bottom-sheet dialog asking for a password for the documents left in the
 * activity's pending list. If that list is null or empty, the activity finishes with a result and
 * no dialog appears. The current index, visibility flag and dialog reference live in Ref holders,
 * so the listeners built here can share and change them after this function returns. The confirm
 * button's PdfPasswordClickListener gets all of this, plus a PdfListCallback in mode 1 that copies
 * protected paths onto PDF models and finishes.
 */
package app.merge.callbacks

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.folder.callbacks.DialogCancelClickListener
import app.pdf3.PasswordVisibilityToggle
import app.pdf3.PdfPasswordClickListener
import app.pdf3.SwitchTintWatcher
import app.pdf3.showKeyboardDelayed
import android.app.Dialog
import app.norralix.FileVerifiedModel
import app.pdf3.expandBottomSheet
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref

fun runPasswordPrompt(activity: CreatedPdfsActivity) {
    activity.progressDialog?.dismiss()
    val selectedDocuments = activity.pendingList?.takeIf { it.isNotEmpty() } ?: run {
        CreatedPdfsActivity.finishWithResult(activity)
        return
    }
    val scope = activity.lifecycleScope
    val protectedFileList = selectedDocuments
    val path = PdfListCallback(activity, 1)

    val ref = Ref.ObjectRef<Dialog?>()
    val createdImageItems = ArrayList<FileVerifiedModel>()

    var currentDocumentIndex = Ref.IntRef()

    val pdfPasswordDialog = AppDialog(activity, R.style.BottomSheetDialog)
    val binding = TextFieldBinding.inflate(activity.layoutInflater)
    pdfPasswordDialog.setContentView(binding.root)
    pdfPasswordDialog.setCancelable(false)
    expandBottomSheet(binding.root.parent as View)

    EventsTree.logEvent("a_enter_password_popup_shown", mapOf("entry_point_name" to "merge_create_pdf_screen"))

    var isPasswordVisible = Ref.BooleanRef()
    binding.passwordEt.addTextChangedListener(
        SwitchTintWatcher(activity, binding, 1)
    )
    binding.iconImage.setOnClickListener(
        PasswordVisibilityToggle(activity, binding, isPasswordVisible)
    )

    showKeyboardDelayed(binding.passwordEt)
    // For example, three pending files give the choose-other-pdfs text followed by " (3 ", the
    // pdfs text and ")".
    val chooseOtherPdfsString = protectedFileList.size.let {
        activity.getString(R.string.choose_other_pdfs) + " ($it ${activity.getString(R.string.pdfs)})"
    }
    binding.buttonText.setText(chooseOtherPdfsString)
    // The index starts at 0, so the first hint names the first pending file, which exists because
    // the list was checked to be non-empty.
    val fileName = protectedFileList[currentDocumentIndex.element].fileName.toString()
    val protectDocString = activity.getString(R.string.protect_doc)
    val hintSpannable = SpannableString("$fileName $protectDocString")
    // Only the file name, from character 0 to its length, is bold, and the protect-doc text after
    // the space stays regular.
    hintSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, fileName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.hintText.setText(hintSpannable)
    binding.primaryText.setOnClickListener(
        DialogCancelClickListener(pdfPasswordDialog, 3)
    )
    binding.secondaryText.setOnClickListener(
        PdfPasswordClickListener(
            binding,
            protectedFileList,
            currentDocumentIndex,
            activity,
            createdImageItems,
            protectDocString,
            ref,
            pdfPasswordDialog,
            scope,
            path
        )
    )
    pdfPasswordDialog.show()
}
